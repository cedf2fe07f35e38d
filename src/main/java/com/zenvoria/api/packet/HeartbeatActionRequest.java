/*
 * Request packet carrying a HeartbeatActionQuery, namespaced from the class name
 * HeartbeatActionRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.HeartbeatActionQuery;

public class HeartbeatActionRequest extends Request<HeartbeatActionQuery> {

}
