/*
 * Parses a wallet record and marks non-negative amounts with a leading plus sign for display.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.utils.DateUtils;

import org.json.JSONObject;

public class WalletRecord extends JsonParser<WalletRecord> {

    public String recordId;
    public String title;
    public String content;
    public String amount;
    public String createdAt;

    @Override
    public WalletRecord parse(JSONObject json, WalletRecord reuse) {
        return fromJson(json, reuse);
    }

    public static WalletRecord fromJson(JSONObject json, WalletRecord reuse) {
        if (json == null) return reuse;
        if (reuse == null) reuse = new WalletRecord();

        reuse.recordId = json.optString("id");
        reuse.title = json.optString("title");
        reuse.content = json.optString("content");
        reuse.createdAt = DateUtils.formatDateTimeString(json.optString("addTime"));

        reuse.amount = json.optString("amount");
        // An amount without a minus sign gets a leading plus; e.g. "5.00" becomes "+5.00", "0"
        // becomes "+0", "-5.00" stays as it is, and an empty amount stays empty.
        if (!TextUtils.isEmpty(reuse.amount) && !reuse.amount.contains("-")) {
            reuse.amount = "+" + reuse.amount;
        }
        return reuse;
    }
}
