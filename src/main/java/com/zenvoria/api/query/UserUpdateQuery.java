/*
 * Holds the fields for all user-update actions in one class, and the inherited action field
 * decides which group of fields applies. Fields outside that group stay at their defaults: null
 * for Strings and lists, and 0 for ints.
 */
package com.zenvoria.api.query;

import java.util.List;

public class UserUpdateQuery extends Query {

    /**
     * The constants run from 1 to 7, so an unset action of 0 matches none of them.
     */
    public static final int ACTION_USER_INFO = 1;
    public static final int ACTION_DATE_SET = 2;
    public static final int ACTION_RESET_PAY_PWD = 3;
    public static final int ACTION_CHANGE_PAY_PWD = 4;
    public static final int ACTION_UPDATE_LOCATION = 5;
    public static final int ACTION_USER_VEFITY_ID_NUMBER = 6;
    public static final int ACTION_NOTIFICATION_SWITCH = 7;

    /**
     * The image list and favoriteTypes stay null until they are assigned, so an empty list and an
     * unset list are different values.
     */
    public List<String> images;//图片
    public String realname;
    public String imagePath;
    public String birthday;
    public String signature;
    public String nickname;
    public int sex;
    public String favoriteSuperStars;
    public String industryId;
    public String regionId;
    public String cinemaId;
    public List<String> favoriteTypes;
    /**
     * The age bounds default to 0, and nothing in this class checks that matchAgeMin is no greater
     * than matchAgeMax.
     */
    public int matchAgeMin;
    public int matchAgeMax;
    public int matchSex;
    public int loveStatus;//情感状态
    /**
     * notificationSwitch is an int, so 0 is both its default and an unset value, which cannot be
     * told apart.
     */
    public int notificationSwitch;

    //实名认证参数
    public String idNumber;

    //修改支付密码
    public String payPassword;
    public String oldPassword;

    //上传位置
    public String longitude;
    public String latitude;
    // 登录密码（设置 8 / 重置 9）及重置时的手机号
    public String password;
    /**
     * mobile is null unless it is set and is kept separate from the password fields above.
     */
    public String mobile;


}
