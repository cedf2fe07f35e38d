/*
 * Request packet carrying a RedPacketSubmitQuery, namespaced from the class name
 * RedPacketSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.RedPacketSubmitQuery;

public class RedPacketSubmitRequest extends Request<RedPacketSubmitQuery> {

}
