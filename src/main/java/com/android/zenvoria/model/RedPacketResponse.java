/*
 * Parses a red packet response string: envelope fields first, then the redPacket object under q.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包响应
 */
public class RedPacketResponse extends ApiResponse {
    public RedPacket redPacket;

    public static RedPacketResponse fromJson(String source) {
        // Null or empty input gives null; a JSONException is logged and the response filled so far
        // is still returned.
        if (TextUtils.isEmpty(source)) return null;
        RedPacketResponse response = new RedPacketResponse();
        try {
            JSONObject json = new JSONObject(source);
            if (json != null) {
                response = JsonParser.fillResponse(json, response);
                JSONObject q = json.optJSONObject("q");
                if (q != null) {
                    // redPacket stays null when q has no redPacket object, because fromJson
                    // returns its null reuse argument.
                    response.redPacket = RedPacket.fromJson(q.optJSONObject("redPacket"), null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
