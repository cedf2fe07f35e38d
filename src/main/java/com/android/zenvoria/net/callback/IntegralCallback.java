/*
 * Parses the "integrals" array into WalletRecord items, the same type the finance callback uses,
 * and caches successes under the fixed integral list URL.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.WalletRecord;
import com.android.zenvoria.request.UrlBuilder;

public abstract class IntegralCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseIntegrals(response);
	}

	public ListResult<WalletRecord> parseIntegrals(String response) {
		return ListResult.parseList(response, WalletRecord.class, "integrals");
	}

	@Override
	public String getCacheKey() {
		return UrlBuilder.integralListUrl();
	}
	
}
