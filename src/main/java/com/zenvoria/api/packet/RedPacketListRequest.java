/*
 * Request packet carrying a RedPacketListQuery, namespaced from the class name
 * RedPacketListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.RedPacketListQuery;

public class RedPacketListRequest extends Request<RedPacketListQuery> {

}
