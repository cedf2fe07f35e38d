/*
 * Request packet carrying a UserLogoutQuery, namespaced from the class name UserLogoutRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UserLogoutQuery;

public class UserLogoutRequest extends Request<UserLogoutQuery> {

}
