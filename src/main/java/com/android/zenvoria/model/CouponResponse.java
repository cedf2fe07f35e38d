/*
 * Parses a whole coupon response string: the envelope fields are filled by
 * JsonParser.fillResponse, and the coupon is read from the q object.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应
 */
public class CouponResponse extends ApiResponse {
    public Coupon coupon;

    public static CouponResponse fromJson(String source) {
        // Null or empty input returns null; malformed JSON is logged and a response with default
        // fields is returned.
        if (TextUtils.isEmpty(source)) return null;
        CouponResponse response = new CouponResponse();
        try {
            JSONObject json = new JSONObject(source);
            if (json != null) {
                response = JsonParser.fillResponse(json, response);
                JSONObject q = json.optJSONObject("q");
                if (q != null) {
                    JSONObject couponJson = q.optJSONObject("coupon");
                    // When q has no coupon key, an order object is parsed as the coupon instead.
                    if (couponJson == null) couponJson = q.optJSONObject("order");
                    response.coupon = Coupon.fromJson(couponJson, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
