/*
 * Request packet carrying a RedPacketDetailsQuery, namespaced from the class name
 * RedPacketDetailsRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.RedPacketDetailsQuery;

public class RedPacketDetailsRequest extends Request<RedPacketDetailsQuery> {

}
