/*
 * Parses the body into a NewsResponse and caches successful replies under the news URL built from
 * getProfileId(). Subclasses supply the store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.NewsResponse;
import com.android.zenvoria.request.UrlBuilder;

public abstract class ProfileCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseProfile(response);
	}

	public NewsResponse parseProfile(String response) {
		return NewsResponse.fromJson(response);
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.newsUrl(getProfileId());
	}
	
	public abstract int getProfileId();
	
}
