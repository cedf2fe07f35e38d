/*
 * Holds a promotion's enabled flag, url and title, and its parse delegates to fromJson.
 */
package com.android.zenvoria.model;

import org.json.JSONObject;

/**
 * 推广
 */
public class Promotion extends JsonParser<Promotion> {

    public boolean enabled;
    public String url;
    public String title;

    @Override
    public Promotion parse(JSONObject json, Promotion reuse) {
        return fromJson(json, reuse);
    }

    /**
     * Returns null for any json and any reuse, so a reuse passed in is neither filled nor
     * returned.
     */
    public static Promotion fromJson(JSONObject json, Promotion reuse) {
        return null;
    }
}
