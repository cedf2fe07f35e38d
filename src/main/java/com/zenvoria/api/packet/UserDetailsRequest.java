/*
 * Request packet carrying a UserDetailsQuery, namespaced from the class name UserDetailsRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UserDetailsQuery;

public class UserDetailsRequest extends Request<UserDetailsQuery> {

}
