/*
 * Parses the "tickets" array into Article items and caches successful replies under the fixed
 * ticket list URL. Subclasses provide the cache store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.request.UrlBuilder;

public abstract class TicketCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseTickets(response);
	}

	public ListResult<Article> parseTickets(String response) {
		return ListResult.parseList(response, Article.class, "tickets");
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.ticketListUrl();
	}

}
