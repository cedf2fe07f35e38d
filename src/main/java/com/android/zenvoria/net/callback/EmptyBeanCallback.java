/*
 * Parses the body into a NewIdInfo through NewIdInfo.fromJson. The null cache key means
 * ApiCallback skips storing, so the null store is never used.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.NewIdInfo;
import com.android.zenvoria.request.ApiClient;

public abstract class EmptyBeanCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseBean(response);
	}

	public NewIdInfo parseBean(String response) {
		return NewIdInfo.fromJson(response);
	}

	@Override
	public ApiClient getCacheStore() {
		return null;
	}

	@Override
	public String getCacheKey() {
		return null;
	}
	
}
