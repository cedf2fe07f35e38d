/*
 * Request packet carrying an OrderDetailsQuery, namespaced from the class name
 * OrderDetailsRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.OrderDetailsQuery;

public class OrderDetailsRequest extends Request<OrderDetailsQuery> {

}
