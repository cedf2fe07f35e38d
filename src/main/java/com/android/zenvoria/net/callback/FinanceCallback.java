/*
 * Parses the "finances" array into WalletRecord items and caches successful replies under the
 * finance list URL that UrlBuilder builds from getAccountId(). Concrete subclasses supply the
 * store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.WalletRecord;
import com.android.zenvoria.request.UrlBuilder;

public abstract class FinanceCallback extends ApiCallback {

    @Override
    public Object parseResponse2Bean(String response) {
        return parseFinances(response);
    }

    public ListResult<WalletRecord> parseFinances(String response) {
        return ListResult.parseList(response, WalletRecord.class, "finances");
    }

    @Override
    public String getCacheKey() {
        return UrlBuilder.financeListUrl(getAccountId());
    }

    public abstract int getAccountId();

}
