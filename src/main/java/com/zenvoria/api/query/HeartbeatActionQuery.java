/*
 * Holds no fields of its own, so only the inherited action field, set to 1 or 2, is carried.
 */
package com.zenvoria.api.query;

public class HeartbeatActionQuery extends Query {

    //执行动作：1-签到，2-分享
    public static final int ACTION_SIGN_IN = 1;
    public static final int ACTION_SHARE = 2;

}
