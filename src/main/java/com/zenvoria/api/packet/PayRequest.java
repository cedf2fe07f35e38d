/*
 * Request packet carrying a PayQuery, namespaced from the class name PayRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.PayQuery;

public class PayRequest extends Request<PayQuery> {

}
