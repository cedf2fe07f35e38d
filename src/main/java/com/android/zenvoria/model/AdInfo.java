/*
 * Holds one ad entry: fromJson returns null for a null object; otherwise it reads the isAd flag,
 * which is false when absent, and parses the same object as an Article into content.
 */
package com.android.zenvoria.model;

import com.android.zenvoria.params.JsonParser;

import org.json.JSONObject;

/**
 * 获取广告对象
 */
public class AdInfo extends ApiResponse {

    // true表示这是一个广告
    public boolean isAd;

    public Article content;

    public AdInfo() {
        super();
    }

    public static AdInfo fromJson(JSONObject json) {
        AdInfo info = null;

        if (json != null) {
            info = new AdInfo();

            info.isAd = json.optBoolean("isAd", false);

            info.content = JsonParser.parseItem(json, (Article) null);
        }

        return info;
    }
}
