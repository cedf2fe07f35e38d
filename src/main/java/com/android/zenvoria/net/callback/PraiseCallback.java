/*
 * Parses the "praises" array into Visit items. getCacheKey() returns null, so ApiCallback skips
 * the cache and never touches the null store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Visit;
import com.android.zenvoria.request.ApiClient;

public abstract class PraiseCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parsePraises(response);
	}

	public ListResult<Visit> parsePraises(String response) {
		return ListResult.parseList(response, Visit.class, "praises");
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
