/*
 * Parses the "receives" array into Withdrawal items. The null cache key and the null store keep
 * these replies out of the cache entirely.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Withdrawal;
import com.android.zenvoria.request.ApiClient;

public abstract class ReceiveCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseReceives(response);
	}

	public ListResult<Withdrawal> parseReceives(String response) {
		return ListResult.parseList(response, Withdrawal.class, "receives");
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
