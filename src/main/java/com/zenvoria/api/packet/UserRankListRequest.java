/*
 * Request packet carrying a UserRankListQuery, namespaced from the class name UserRankListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UserRankListQuery;

public class UserRankListRequest extends Request<UserRankListQuery> {

}
