/*
 * Turns a response body into a SettingInfo through SettingInfo.fromJson and turns off caching by
 * returning a null key and no cache store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.SettingInfo;
import com.android.zenvoria.request.ApiClient;

public abstract class AddressCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseSettings(response);
	}

	public SettingInfo parseSettings(String response) {
		return SettingInfo.fromJson(response);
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
