/*
 * Parses one feedback entry from JSON with its author profile, role and status code, expanding the
 * image path and formatting the add time.
 */
package com.android.zenvoria.model;

import com.android.zenvoria.utils.DateUtils;

import org.json.JSONObject;

/**
 * 反馈
 */
public class Feedback extends JsonParser<Feedback> {
    /**
     * The status codes are not contiguous; 3 and 4 have no constant here.
     */
    public static final int STATUS_OPEN = 1;
    /** 已处理 */
    public static final int STATUS_RESOLVED = 2;
    public static final int STATUS_REJECTED = 5;
    public static final int STATUS_CANCELLED = 6;
    public static final int STATUS_ARCHIVED = 7;

    /**
     * role marks an entry as written by a user or by an admin; optInt gives 0 when it is absent,
     * which matches neither.
     */
    public static final int ROLE_USER = 1;
    public static final int ROLE_ADMIN = 2;

    public String id;
    public String content;
    public String imageUrl;
    public UserProfile user;
    public int role;
    public int status;
    public String addTime;

    @Override
    public Feedback parse(JSONObject json, Feedback reuse) {
        return fromJson(json, reuse);
    }

    public static Feedback fromJson(JSONObject json, Feedback reuse) {
        // A null json returns reuse as it is, which may be null.
        if (json == null) return reuse;
        if (reuse == null) reuse = new Feedback();
        reuse.status = json.optInt("status");
        reuse.id = json.optString("id");
        reuse.content = json.optString("content");
        reuse.imageUrl = Article.buildImageUrl(json.optString("imagePath"));
        reuse.addTime = DateUtils.formatDateTimeString(json.optString("addTime"));
        // The author is parsed by UserProfile.parseUser into a new object, never into a reused
        // one.
        reuse.user = UserProfile.parseUser(json.optJSONObject("user"), null);
        reuse.role = json.optInt("role");
        return reuse;
    }
}
