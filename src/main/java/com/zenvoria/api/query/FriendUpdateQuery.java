/*
 * Holds the parameters for friend actions, with the inherited action field set to one of seven
 * constants numbered 1 to 7. Which fields are filled depends on that action.
 */
package com.zenvoria.api.query;

public class FriendUpdateQuery extends Query {

    //执行动作：1-同意好友申请，2-转赠积分，3-转赠卡券，4-删除好友，5-申请好友，6-拒绝好友申请，7-删除好友申请
    public static final int ACTION_FRIEND_AGREE = 1;
    public static final int ACTION_SEND_INTEGRAL = 2;
    public static final int ACTION_SEND_CARD_COUPONDS = 3;
    public static final int ACTION_FRIEND_DELETE = 4;
    public static final int ACTION_FRIEND_ADD = 5;
    public static final int ACTION_FRIEND_REJECT = 6;
    public static final int ACTION_FRIEND_DELETE_APPLY = 7;

    public String userId;
    public String validationInfo;
    public String orderId;
    /**
     * The integral count is an int that defaults to 0, and the String fields stay null when an
     * action does not use them.
     */
    public int integral;
}
