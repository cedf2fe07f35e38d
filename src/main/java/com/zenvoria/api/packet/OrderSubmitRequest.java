/*
 * Request packet carrying an OrderSubmitQuery, namespaced from the class name OrderSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.OrderSubmitQuery;

public class OrderSubmitRequest extends Request<OrderSubmitQuery> {

}
