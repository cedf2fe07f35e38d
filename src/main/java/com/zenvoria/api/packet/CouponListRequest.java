/*
 * Request packet carrying a CouponListQuery, namespaced from the class name CouponListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CouponListQuery;

public class CouponListRequest extends Request<CouponListQuery> {

}
