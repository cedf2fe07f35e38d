/*
 * Request packet carrying a CouponDetailsQuery, namespaced from the class name
 * CouponDetailsRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CouponDetailsQuery;

public class CouponDetailsRequest extends Request<CouponDetailsQuery> {

}
