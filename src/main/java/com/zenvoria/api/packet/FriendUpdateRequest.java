/*
 * Request packet carrying a FriendUpdateQuery, namespaced from the class name FriendUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.FriendUpdateQuery;

public class FriendUpdateRequest extends Request<FriendUpdateQuery> {

}
