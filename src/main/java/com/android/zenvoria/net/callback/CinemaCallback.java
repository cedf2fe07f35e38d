/*
 * Parses the "cinemas" array into PoiInfo items, flags the one matching getCityName() as enabled,
 * and stores nothing in the cache.
 */
package com.android.zenvoria.net.callback;

import android.text.TextUtils;

import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.request.ApiClient;
import com.nursenote.utils_library.CollectionUtils;

public abstract class CinemaCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseCinemas(response);
	}

	public abstract String getCityName();

	@Override
	public String getCacheKey() {
		return null;
	}

	@Override
	public ApiClient getCacheStore() {
		return null;
	}

	public ListResult<PoiInfo> parseCinemas(String response) {
		ListResult<PoiInfo> regions = ListResult.parseList(response, PoiInfo.class, "cinemas");
		// With an empty name, a null result or no items, nothing is marked. For example, with the
		// name "7" and item ids "3", "7", "7", only the second item is enabled.
		if (!TextUtils.isEmpty(getCityName()) && regions != null && CollectionUtils.isNotEmpty(regions.items)) {
			// mark the first entry matching the selected id
			for (PoiInfo region : regions.items) {
				if (region != null && region.id.equals(getCityName())) {
					region.enabled = true;
					break;
				}
			}
		}
		return regions;
	}
	
}
