/*
 * Parses a withdrawal record: id, formatted add time, user profile, and the amount both as a
 * double and as formatted text.
 */
package com.android.zenvoria.model;

import com.android.zenvoria.utils.DateUtils;
import com.android.zenvoria.utils.FormatUtils;

import org.json.JSONObject;

/**
 * 取现记录
 */
public class Withdrawal extends JsonParser<Withdrawal> {

    public String id;
    public UserProfile user;
    public double amount;
    public String amountText;
    public String addTime;

    @Override
    public Withdrawal parse(JSONObject json, Withdrawal reuse) {
        return fromJson(json, reuse);
    }

    public static Withdrawal fromJson(JSONObject json, Withdrawal reuse) {
        // A null json returns reuse unchanged, which may be null.
        if (json == null) return reuse;
        if (reuse == null) reuse = new Withdrawal();

        reuse.id = json.optString("id");
        reuse.addTime = DateUtils.formatDateTimeString(json.optString("addTime"));
        reuse.user = UserProfile.parseUser(json.optJSONObject("user"), null);
        // optDouble gives NaN when amount is missing, and amountText is then built from that NaN.
        reuse.amount = json.optDouble("amount");
        reuse.amountText = FormatUtils.formatTwoDecimals(reuse.amount);
        return reuse;
    }

}
