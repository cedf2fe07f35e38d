/*
 * Parses the response body into a FileList through FileList.fromJson. Both the cache key and the
 * cache store are null, so ApiCallback never caches these responses.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.FileList;
import com.android.zenvoria.request.ApiClient;

public abstract class BeanCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseBean(response);
	}

	public FileList parseBean(String response) {
		return FileList.fromJson(response);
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
