/*
 * Parses the body into a PayOrder through PayOrder.parse. With a null cache key ApiCallback never
 * stores these replies, so the null store goes unused.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.pay.PayOrder;
import com.android.zenvoria.request.ApiClient;

public abstract class PayCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parsePayResult(response);
	}

	public PayOrder parsePayResult(String response) {
		return PayOrder.parse(response);
	}

	@Override
	public String getCacheKey() {
		return null;
	}

	@Override
	public ApiClient getCacheStore() {
		return null;
	}
	
}
