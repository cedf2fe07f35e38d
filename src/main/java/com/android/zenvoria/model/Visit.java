/*
 * Parses a visit record: id, formatted add time and the visiting user's profile.
 */
package com.android.zenvoria.model;

import com.android.zenvoria.utils.DateUtils;

import org.json.JSONObject;

public class Visit extends JsonParser<Visit> {

    public String id;
    public UserProfile user;
    public String addTime;

    @Override
    public Visit parse(JSONObject json, Visit reuse) {
        return fromJson(json, reuse);
    }

    public static Visit fromJson(JSONObject json, Visit reuse) {
        // A null json returns reuse unchanged, which may be null.
        if (json == null) return reuse;
        if (reuse == null) reuse = new Visit();

        reuse.id = json.optString("id");
        reuse.addTime = json.optString("addTime");
        // The raw addTime read just above is replaced by its formatted form.
        reuse.addTime = DateUtils.formatDateTimeString(reuse.addTime);
        reuse.user = UserProfile.parseUser(json.optJSONObject("user"), null);
        return reuse;
    }

}
