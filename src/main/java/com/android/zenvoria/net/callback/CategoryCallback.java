/*
 * Parses the body's "categorys" array into a list of Category items and caches successful raw JSON
 * under the category list URL. Concrete subclasses still have to supply getCacheStore().
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.Category;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.request.UrlBuilder;

public abstract class CategoryCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseCategories(response);
	}

	public ListResult<Category> parseCategories(String response) {
		return ListResult.parseList(response, Category.class, "categorys");
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.categoryListUrl();
	}
	
}
