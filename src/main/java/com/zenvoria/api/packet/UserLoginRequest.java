/*
 * A Request whose query is a UserLoginQuery; it adds no members of its own.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UserLoginQuery;

public class UserLoginRequest extends Request<UserLoginQuery> {

}
