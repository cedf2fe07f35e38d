/*
 * Parses the "movieRankings" array into Statistics items and caches successful replies under the
 * fixed movie ranking list URL. Concrete subclasses supply the store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Statistics;
import com.android.zenvoria.request.UrlBuilder;

public abstract class RankingCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseRankings(response);
	}

	public ListResult<Statistics> parseRankings(String response) {
		return ListResult.parseList(response, Statistics.class, "movieRankings");
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.movieRankingListUrl();
	}
	
}
