/*
 * Parses a settings response string, filling the shared response data and then two text fields
 * from q.setting. Empty input returns null; a JSON error is logged and the object built so far is
 * returned.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 */
public class SettingInfo extends ApiResponse {

    //排行榜获取积分	文字描述
    public String rankingReward;
    //红包规则	文字描述
    public String redPacketRule;

    public SettingInfo() {
        super();
    }

    public static SettingInfo fromJson(String json) {
        SettingInfo result = null;

        if (!TextUtils.isEmpty(json)) {
            result = new SettingInfo();

            try {
                JSONObject tempJson = new JSONObject(json);
                if (tempJson != null) {

                    // 获取header数据
                    result = JsonParser.fillResponse(tempJson, result);

                    // content 对象
                    JSONObject jQ = tempJson.optJSONObject("q");
                    if (jQ != null) {
                        JSONObject jSetting = jQ.optJSONObject("setting");
                        // Without a setting object, both fields stay null; a setting object
                        // lacking a key gives an empty string for that field.
                        if (jSetting != null) {
                            result.rankingReward = jSetting.optString("rankingReward");
                            result.redPacketRule = jSetting.optString("redPacketRule");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
