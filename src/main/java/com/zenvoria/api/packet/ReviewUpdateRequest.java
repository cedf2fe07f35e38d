/*
 * Request packet carrying a ReviewUpdateQuery, namespaced from the class name ReviewUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.ReviewUpdateQuery;

public class ReviewUpdateRequest extends Request<ReviewUpdateQuery> {

}
