/*
 * Holds paged order-list parameters with an action constant and a status filter. The status field
 * declared here hides Query.status, so code that holds the object as a Query reads the inherited
 * field, not this one.
 */
package com.zenvoria.api.query;

public class OrderListQuery extends ListQuery {

    //执行动作：1-我的订单，2-验券记录
    public static final int ACTION_MY_ORDER = 1;
    public static final int ACTION_CHECK_COUPON = 2;

    /**
     * STATUS_ALL is 0, which is the int default, so an unset status already means all orders.
     */
    public static final int STATUS_ALL = 0;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_HAS_USED = 2;
    public static final int STATUS_OVER_TIME = 3;

    //状态：0-全部，1-正常，2-已使用，3-已超时
    public int status;
}
