/*
 * Request packet carrying a ReviewSubmitQuery, namespaced from the class name ReviewSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.ReviewSubmitQuery;

public class ReviewSubmitRequest extends Request<ReviewSubmitQuery> {

}
