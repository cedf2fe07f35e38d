/*
 * Parses the "dates" array into a list of Feedback items and, for successful replies, caches the
 * raw JSON under the fixed date list URL.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.Feedback;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.request.UrlBuilder;

public abstract class DateCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseDates(response);
	}

	public ListResult<Feedback> parseDates(String response) {
		return ListResult.parseList(response, Feedback.class, "dates");
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.dateListUrl();
	}
	
}
