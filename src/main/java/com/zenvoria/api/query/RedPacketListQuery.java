/*
 * Holds paged red-packet parameters, with the inherited action field set to 1 or 2.
 */
package com.zenvoria.api.query;

public class RedPacketListQuery extends ListQuery {

    //执行动作：1-红包广场，2-我的红包
    public static final int ACTION_ALL = 1;
    public static final int ACTION_MINE = 2;


}
