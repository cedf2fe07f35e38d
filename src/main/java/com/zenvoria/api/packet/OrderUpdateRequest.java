/*
 * Request packet carrying an OrderUpdateQuery, namespaced from the class name OrderUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.OrderUpdateQuery;

public class OrderUpdateRequest extends Request<OrderUpdateQuery> {

}
