/*
 * Request packet carrying a RedPacketUpdateQuery, namespaced from the class name
 * RedPacketUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.RedPacketUpdateQuery;

public class RedPacketUpdateRequest extends Request<RedPacketUpdateQuery> {

}
