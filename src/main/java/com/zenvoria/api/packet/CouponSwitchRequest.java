/*
 * Request packet carrying a CouponSwitchQuery, namespaced from the class name CouponSwitchRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CouponSwitchQuery;

public class CouponSwitchRequest extends Request<CouponSwitchQuery> {

}
