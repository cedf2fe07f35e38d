/*
 * Request packet carrying a UserListQuery, namespaced from the class name UserListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UserListQuery;

public class UserListRequest extends Request<UserListQuery> {

}
