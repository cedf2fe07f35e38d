/*
 * Parses the body into a CouponResponse and caches successful replies under a coupon detail URL
 * built from the subclass's getDetailKey().
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.CouponResponse;
import com.android.zenvoria.request.UrlBuilder;

public abstract class DetailCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseDetail(response);
	}

	public CouponResponse parseDetail(String response) {
		return CouponResponse.fromJson(response);
	}
	
	@Override
	public String getCacheKey() {
		return UrlBuilder.couponDetailUrl(getDetailKey());
	}

	public abstract String getDetailKey();
}
