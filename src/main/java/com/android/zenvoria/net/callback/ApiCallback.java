/*
 * Base for the app's request callbacks. The HTTP body is read as a string and passed to the
 * subclass's parseResponse2Bean. On success the raw JSON is written to the cache under
 * getCacheKey(). A null or empty key skips the cache store, so getCacheStore() may then return
 * null.
 */
package com.android.zenvoria.net.callback;

import android.text.TextUtils;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.NetworkUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ApiCallback<T extends ApiResponse> extends Callback {

	@Override
	public Object parseNetworkResponse(Response response) throws Exception {
		return parseBody(response);
	}

	public boolean isErrorTipEnabled() {
		return true;
	}

	@Override
	public void onError(Call call, Exception e) {
		try {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The no-network toast appears only when tips are enabled and the device is offline; any
		// other failure only prints the stack trace.
		if (isErrorTipEnabled() && !NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
			AppUtils.showToast(MyApplication.getAppContext(), R.string.no_net_tip);
		}
	}

	public abstract String getCacheKey();

	@SuppressWarnings("unchecked")
	public T parseBody(Response response) throws Exception {
		// An OkHttp body can be read only once, so the string is kept and reused for both parsing
		// and caching.
		String body = response.body().string();
		ApiResponse result = (ApiResponse) parseResponse2Bean(body);
		// Only successful results reach the cache, so an error reply never replaces stored data.
		if (ResultUtils.isSuccess(result)) {
			writeToCache(body);
			writeToCache(body, (T) result);
		}
		return (T) result;
	}

	@Override
	public void writeToCache(String json) {
		super.writeToCache(json);
		if (!TextUtils.isEmpty(getCacheKey())) {
			getCacheStore().putCacheByUrl(getCacheKey(), json);
		}
	}

	public abstract ApiClient getCacheStore();
	
}
