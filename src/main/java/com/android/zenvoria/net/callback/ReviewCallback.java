/*
 * Parses the "reviews" array into Review items and caches successful replies under a review list
 * URL built from the movie id.
 */
package com.android.zenvoria.net.callback;

import android.text.TextUtils;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Review;
import com.android.zenvoria.request.UrlBuilder;

public abstract class ReviewCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseReviews(response);
	}

	public ListResult<Review> parseReviews(String response) {
		return ListResult.parseList(response, Review.class, "reviews");
	}
	
	@Override
	public String getCacheKey() {
		String cacheKey = null;
		// An empty movie id leaves the key null, so ApiCallback skips caching instead of building
		// a URL from that id. For example, with the id "" nothing is stored.
		if (!TextUtils.isEmpty(getMovieId())) {
			cacheKey = UrlBuilder.reviewListUrl(getMovieId());
		}
		return cacheKey;
	}
	
	public abstract String getMovieId();
	
}
