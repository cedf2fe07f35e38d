/*
 * Parses the "coupons" array into Coupon items and caches successes under a coupon list URL built
 * from the status, the token and the login state.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.request.UrlBuilder;

public abstract class CouponCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseCoupons(response);
	}

	public ListResult<Coupon> parseCoupons(String response) {
		return ListResult.parseList(response, Coupon.class, "coupons");
	}

	@Override
	public String getCacheKey() {
		// ApiCallback calls this twice for each write, so the three inputs must stay the same
		// between the calls.
		return UrlBuilder.couponListUrl(getStatus(), getToken(), isLogin());
	}

	public abstract String getToken();

	public abstract int getStatus();
	
	public abstract boolean isLogin();

}
