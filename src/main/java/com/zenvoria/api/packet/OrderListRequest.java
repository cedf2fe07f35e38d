/*
 * Request packet carrying an OrderListQuery, namespaced from the class name OrderListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.OrderListQuery;

public class OrderListRequest extends Request<OrderListQuery> {

}
