/*
 * Parses the body into an AdList and caches successful replies under the ad list URL built from
 * getId(). Subclasses supply the id and the cache store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.AdList;
import com.android.zenvoria.request.UrlBuilder;

public abstract class IdBeanCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseBean(response);
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.adListUrl(getId());
	}
	
	public AdList parseBean(String response) {
		return AdList.fromJson(response);
	}

	public abstract int getId();
}
