/*
 * Parses the body's "comments" array into a list of Reply items. Because the cache key and the
 * store are both null, ApiCallback skips caching for these results.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Reply;
import com.android.zenvoria.request.ApiClient;

public abstract class CommentCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseComments(response);
	}

	public ListResult<Reply> parseComments(String response) {
		return ListResult.parseList(response, Reply.class, "comments");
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
