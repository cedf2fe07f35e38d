/*
 * Parses a statistics row, turning receipts, rates and duration into display strings through
 * FormatUtils while keeping the raw duration as an int.
 */
package com.android.zenvoria.model;

import com.android.zenvoria.utils.FormatUtils;

import org.json.JSONObject;

/**
 * 统计
 */
public class Statistics extends JsonParser<Statistics> {
    public String id;
    public String name;
    public String receiptsText;
    public String exclusiveRateText;
    public String occupancyRateText;
    public int duration;
    public String durationText;

    @Override
    public Statistics parse(JSONObject json, Statistics reuse) {
        return fromJson(json, reuse);
    }

    public static Statistics fromJson(JSONObject json, Statistics reuse) {
        if (json == null) return reuse;
        if (reuse == null) reuse = new Statistics();

        reuse.id = json.optString("id");
        reuse.name = json.optString("name");

        // optDouble gives NaN for a missing key, and that NaN is what the formatters receive.
        reuse.receiptsText = FormatUtils.formatTwoDecimals(json.optDouble("receipts"));
        reuse.exclusiveRateText = FormatUtils.formatPercent(json.optDouble("exclusivePieceRate"));
        reuse.occupancyRateText = FormatUtils.formatPercent(json.optDouble("occupancyRate"));
        reuse.duration = json.optInt("duration");
        // durationText is built from the int duration, so it must follow that assignment; a
        // missing duration gives 0.
        reuse.durationText = FormatUtils.formatReleaseDays(reuse.duration);
        return reuse;
    }
}
