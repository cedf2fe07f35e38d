/*
 * Holds the fields for deleting, finishing, claiming or tipping a red packet, with the action
 * constants numbered 1 to 4.
 */
package com.zenvoria.api.query;

public class RedPacketUpdateQuery extends Query {

    //执行动作：1-删除红包，2-结束红包，3-领取红包，4-打赏红包
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_FINISH = 2;
    public static final int ACTION_GET = 3;
    public static final int ACTION_REWARD = 4;


    /**
     * transferWay defaults to 0, and amount is a String, so this class checks nothing about
     * payment values.
     */
    public int transferWay;
    public String id;
    public String payPassword;
    public String amount;

}
