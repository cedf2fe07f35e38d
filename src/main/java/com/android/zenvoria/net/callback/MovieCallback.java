/*
 * Parses the "movies" array into Article items and caches successful replies under the movie list
 * URL that UrlBuilder builds from getCityId(). Subclasses supply the store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.request.UrlBuilder;

public abstract class MovieCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseMovies(response);
	}

	public ListResult<Article> parseMovies(String response) {
		return ListResult.parseList(response, Article.class, "movies");
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.movieListUrl(getCityId());
	}
	
	public abstract int getCityId();
	
}
