/*
 * Parses the "orders" array into Coupon items and caches successes under the order list URL built
 * from getOrderId(). Concrete subclasses supply the cache store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.request.UrlBuilder;

public abstract class OrderCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseOrders(response);
	}

	public ListResult<Coupon> parseOrders(String response) {
		return ListResult.parseList(response, Coupon.class, "orders");
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.orderListPageUrl(getOrderId());
	}

	public abstract int getOrderId();
	
}
