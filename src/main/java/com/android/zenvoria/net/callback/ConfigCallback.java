/*
 * Parses the body into a BankCard through BankCard.fromJson and caches successful JSON under the
 * bank details URL. Subclasses supply the store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.BankCard;
import com.android.zenvoria.request.UrlBuilder;

public abstract class ConfigCallback extends ApiCallback {

    @Override
    public Object parseResponse2Bean(String response) {
        return parseConfig(response);
    }

    public BankCard parseConfig(String response) {
        return BankCard.fromJson(response);
    }

    @Override
    public String getCacheKey() {
        return UrlBuilder.bankDetailsUrl();
    }

}
