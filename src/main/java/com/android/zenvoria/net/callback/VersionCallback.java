/*
 * Parses the body into a RedPacketResponse through RedPacketResponse.fromJson. The null cache key
 * keeps these replies out of the cache, so the null store is never used.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.RedPacketResponse;
import com.android.zenvoria.request.ApiClient;

public abstract class VersionCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseVersion(response);
	}

	public RedPacketResponse parseVersion(String response) {
		return RedPacketResponse.fromJson(response);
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
