/*
 * Parses the body into a MovieResponse and caches successful replies under the movie details URL
 * built from getShareId(). Subclasses supply the store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.MovieResponse;
import com.android.zenvoria.request.UrlBuilder;

public abstract class ShareCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseShare(response);
	}

	public MovieResponse parseShare(String response) {
		return MovieResponse.fromJson(response);
	}
	
	@Override
	public String getCacheKey() {
		return UrlBuilder.movieDetailsUrl(getShareId());
	}
	
	public abstract String getShareId();

}
