/*
 * Request packet carrying a ReviewListQuery, namespaced from the class name ReviewListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.ReviewListQuery;

public class ReviewListRequest extends Request<ReviewListQuery> {

}
