/*
 * Holds the user fields shown in lists and parses them from one JSON object. parse delegates to
 * parseUser, so ListResult.parseList can fill instances created by reflection. An object without
 * an id yields null, which makes list callers drop it.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;


import java.util.List;

import org.json.JSONObject;

public class UserProfile extends JsonParser<UserProfile> {

    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;


    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;

    // 头像URL
    public String avatar;

    // 昵称
    public String nickname;

    // 性别
    public int sex;

    // 年龄
    public int age;

    // 签名
    public String signature;

    // 用户id
    public String userId;

    // 离自己的距离
    public double distance;

    // 影院名字
    public String cinemaName;

    // 最喜欢类型
    public List<String> favoriteTypes;

    // 是否点赞  true:点赞   false:未点赞
    public boolean isPraise;

    // 验证信息
    public String validationInfo;

    //用户验证状态
    public int applyStatus;

    //用户总积分
    public int totalIntegral;

    public UserProfile() {
    }

    @Override
    public UserProfile parse(JSONObject json, UserProfile model) {
        return (parseUser(json, model));
    }

    /**
     * Fills the given user, or a new one when none is passed; a null json returns the argument
     * unchanged. A non-empty id is required for a non-null result.
     */
    public static UserProfile parseUser(JSONObject json, UserProfile user) {
        if (json != null) {
            if (user == null) {
                user = new UserProfile();
            }

            user.userId = json.optString("id");
            if (TextUtils.isEmpty(user.userId)) {
                // Returns null even when a caller supplied an object, which is left holding an
                // empty userId and its earlier fields, so callers must use the return value.
                user = null;
            } else {
                user.avatar = Article.buildImageUrl(json.optString("imagePath"));
                user.nickname = json.optString("nickname");
                user.sex = json.optInt("sex");
                user.age = json.optInt("age");
                user.signature = json.optString("signature");
                // optDouble gives NaN, not 0, when distance is absent.
                user.distance = json.optDouble("distance");
                user.cinemaName = json.optString("cinemaName");
                user.isPraise = (json.optInt("isPraise") == 1);
                user.validationInfo = json.optString("validationInfo");
                user.applyStatus = json.optInt("applyStatus");
                user.totalIntegral = json.optInt("totalIntegral");

                // 最喜欢类型
                user.favoriteTypes = com.android.zenvoria.params.JsonParser.parseIds(json.optJSONArray("favoriteTypes"));
            }
        }

        return user;
    }
}
