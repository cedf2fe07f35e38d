/*
 * Parses an ad-list response string. It fills the common response data, then turns each object in
 * q.ads into an AdInfo and stores them in items. Empty input returns null.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表
 *
 */
public class AdList extends ListResult<AdInfo> {

    public static AdList fromJson(String json) {
        AdList result = null;

        if (!TextUtils.isEmpty(json)) {
            result = new AdList();

            try {
                JSONObject tempJson = new JSONObject(json);
                if (tempJson != null) {

                    // 获取header数据
                    result = JsonParser.fillResponse(tempJson, result);

                    // content 对象
                    JSONObject jQ = tempJson.optJSONObject("q");
                    if (jQ != null) {
                        JSONArray jItems = jQ.optJSONArray("ads");
                        // A missing or empty ads array leaves items null rather than an empty
                        // list.
                        int n = (jItems == null) ? 0 : jItems.length();
                        if (n > 0) {
                            List<AdInfo> items = new ArrayList<>();
                            for (int i = 0; i < n; i++) {
                                // getJSONObject throws on a non-object element, which sends
                                // control to the catch; items then stays unset even for entries
                                // already parsed.
                                AdInfo item = AdInfo.fromJson(jItems.getJSONObject(i));
                                if (item != null) {
                                    items.add(item);
                                }
                            }

                            result.items = items;
                        }
                    }
                }
            } catch (JSONException e) {
                // The failure is only logged, and the caller still receives the AdList built so
                // far.
                e.printStackTrace();
            }
        }

        return result;
    }
}
