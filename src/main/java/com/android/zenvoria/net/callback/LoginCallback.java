/*
 * Parses the body with JsonParser.parseResponse into a plain ApiResponse. Caching is off because
 * the key is null, so the null store is never reached.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.params.JsonParser;
import com.android.zenvoria.request.ApiClient;

public abstract class LoginCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseLogin(response);
	}

	public ApiResponse parseLogin(String response) {
		return JsonParser.parseResponse(response);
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
