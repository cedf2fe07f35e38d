/*
 * Parses a reply with its author, the user it answers, content and formatted add time, and builds
 * an @-mention text when a reply target exists.
 */
package com.android.zenvoria.model;

import android.text.SpannableString;

import com.android.zenvoria.utils.DateUtils;

import org.json.JSONObject;

/**
 * 回复
 */
public class Reply extends JsonParser<Reply> {

    public String id;
    public UserProfile user;
    public UserProfile replyUser;
    public String content;
    public String addTime;
    public String replyPrefix;
    public String replyText;
    public SpannableString styledText;

    @Override
    public Reply parse(JSONObject json, Reply reuse) {
        return fromJson(json, reuse);
    }

    public static Reply fromJson(JSONObject json, Reply reuse) {
        if (json == null) return reuse;
        if (reuse == null) reuse = new Reply();

        reuse.id = json.optString("id");
        reuse.content = json.optString("content");
        reuse.addTime = json.optString("addTime");
        // The raw addTime read just above is replaced by its formatted form.
        reuse.addTime = DateUtils.formatDateTimeString(reuse.addTime);
        reuse.user = UserProfile.parseUser(json.optJSONObject("user"), null);
        reuse.replyUser = UserProfile.parseUser(json.optJSONObject("replyUser"), null);
        // replyPrefix and replyText are set only when there is a reply target; otherwise they stay
        // null or keep a reused instance's values, and styledText is never set here.
        if (reuse.replyUser != null) {
            reuse.replyPrefix = "@" + reuse.replyUser.nickname;
            // A tab separates the mention from the content; e.g. nickname x and content hi give
            // "@x\thi".
            reuse.replyText = reuse.replyPrefix + "\t" + reuse.content;
        }
        return reuse;
    }

}
