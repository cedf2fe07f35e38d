/*
 * Parses a response that carries an id and a new-or-existing flag in q, after the shared response
 * data is filled. Empty input returns null.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class NewIdInfo extends ApiResponse {

    public static final String NO_ID = "0";

    public String id;

    public boolean isNew;

    public NewIdInfo() {
        super();
    }

    public static NewIdInfo fromJson(String json) {
        NewIdInfo result = null;

        if (!TextUtils.isEmpty(json)) {
            result = new NewIdInfo();

            try {
                JSONObject tempJson = new JSONObject(json);
                if (tempJson != null) {

                    // 获取header数据
                    result = JsonParser.fillResponse(tempJson, result);

                    // content 对象
                    JSONObject jQ = tempJson.optJSONObject("q");
                    if (jQ != null) {
                        // A missing id gives an empty string.
                        result.id = jQ.optString("id");
                        // isNew is true only when q.isNew is 1; a missing key or any other value
                        // gives false.
                        result.isNew = (jQ.optInt("isNew") == 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
