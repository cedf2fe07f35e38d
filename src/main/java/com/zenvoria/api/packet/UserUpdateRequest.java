/*
 * Request packet carrying a UserUpdateQuery, namespaced from the class name UserUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UserUpdateQuery;

public class UserUpdateRequest extends Request<UserUpdateQuery> {

}
