/*
 * Parses a payment-order response into the common ApiResponse fields plus per-channel payment
 * data. parse fills the base fields through JsonParser and then reads the object under key q. A
 * WeChat block there becomes WxPayInfo, and the Alipay and UnionPay entries are kept as raw
 * strings for PayManager and UnionPayActivity.
 */
package com.android.zenvoria.pay;

import android.text.TextUtils;

import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.params.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder extends ApiResponse {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_WXPAY = 1;
    public static final int TYPE_ALIPAY = 2;
    public static final int TYPE_UNIONPAY = 3;
    public static final int TYPE_BALANCE = 4;

    public static class WxPayInfo {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }

    /**
     * Null unless the response carried all seven WeChat fields, each non-empty.
     */
    public WxPayInfo wxPayInfo;
    /**
     * Empty string, not null, when q exists but has no alipay key, since optString defaults to
     * empty; stays null when q is absent.
     */
    public String alipayInfo;
    public String unionPayInfo;

    public static PayOrder parse(String response) {
        PayOrder k = null;
        // An empty or null response returns null; any other input yields a PayOrder, even when the
        // JSON is malformed.
        if (!TextUtils.isEmpty(response)) {
            k = new PayOrder();
            try {
                JSONObject jOb = new JSONObject(response);
                if (jOb != null) {
                    // fillResponse may return a different object, so k is reassigned and the later
                    // fields go onto whatever it returned.
                    k = (PayOrder) JsonParser.fillResponse(jOb, k);
                    JSONObject p = jOb.optJSONObject("q");
                    if (p != null) {
                        JSONObject wxpay = p.optJSONObject("wxpay");
                        if (wxpay != null) {
                            String appId = wxpay.optString("appid");
                            String partnerId = wxpay.optString("partnerid");
                            String prepayId = wxpay.optString("prepayid");
                            String packageValue = wxpay.optString("package");
                            String nonceStr = wxpay.optString("noncestr");
                            String timeStamp = wxpay.optString("timestamp");
                            String sign = wxpay.optString("sign");
                            // All seven values must be non-empty; if any is missing, wxPayInfo
                            // stays null rather than holding a partial request.
                            if (!TextUtils.isEmpty(appId)
                                    && !TextUtils.isEmpty(partnerId)
                                    && !TextUtils.isEmpty(prepayId)
                                    && !TextUtils.isEmpty(packageValue)
                                    && !TextUtils.isEmpty(nonceStr)
                                    && !TextUtils.isEmpty(timeStamp)
                                    && !TextUtils.isEmpty(sign)) {
                                WxPayInfo i = new WxPayInfo();
                                i.appId = appId;
                                i.partnerId = partnerId;
                                i.prepayId = prepayId;
                                i.packageValue = packageValue;
                                i.nonceStr = nonceStr;
                                i.timeStamp = timeStamp;
                                i.sign = sign;
                                k.wxPayInfo = i;
                            }
                        }
                        k.alipayInfo = p.optString("alipay");
                        k.unionPayInfo = p.optString("unionPay");
                    }
                }
            } catch (JSONException e) {
                // On a parse error the PayOrder built so far is returned, so callers see empty
                // channel fields rather than an exception.
                e.printStackTrace();
            }
        }
        return k;
    }

}
