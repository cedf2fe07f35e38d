/*
 * Holds paged user-list parameters with four action constants and a coordinate pair kept as
 * Strings.
 */
package com.zenvoria.api.query;

public class UserListQuery extends ListQuery {

    //执行动作：0-全部用户，1-附近用户，2-我的好友，3-好友申请
    public static final int ACTION_ALL = 0;
    /**
     * The set starts at 0, and 0 is the default of the inherited action field, so an unset action
     * already selects all users.
     */
    public static final int ACTION_NEAR = 1;
    public static final int ACTION_MY_FRIEND = 2;
    public static final int ACTION_FRIEND_APPLY = 3;

    //经度
    public String longitude;
    //纬度
    public String latitude;


}
