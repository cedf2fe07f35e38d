/*
 * Request packet carrying a SessionQuery, namespaced from the class name SessionRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.SessionQuery;

public class SessionRequest extends Request<SessionQuery> {

}
