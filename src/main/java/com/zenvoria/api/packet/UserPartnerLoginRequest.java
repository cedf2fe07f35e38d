/*
 * Request packet carrying a UserPartnerLoginQuery, namespaced from the class name
 * UserPartnerLoginRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UserPartnerLoginQuery;

public class UserPartnerLoginRequest extends Request<UserPartnerLoginQuery> {

}
