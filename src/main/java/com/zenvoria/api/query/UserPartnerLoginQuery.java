/*
 * Holds a partner login or bind request, with the action set to 1 or 2 and partner as an int.
 */
package com.zenvoria.api.query;

public class UserPartnerLoginQuery extends Query {

    //执行动作：1-登录，2-绑定
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_BIND = 2;


    /**
     * 合作伙伴方
     */
    public int partner;
    /**
     * The int fields default to 0 and the String fields to null when the partner supplies no
     * value.
     */
    public int sex;
    public String nickname;
    public String openId;
    public String imagePath;
}
