/*
 * Holds a cash-out or top-up request. It declares its own transferWay instead of extending
 * PayQuery, so the field defaults to 0 when it is not set.
 */
package com.zenvoria.api.query;

public class FinanceSubmitQuery extends Query {

    //执行动作：1-提现，2-充值
    public static final int ACTION_CASH_OUT = 1;
    public static final int ACTION_CASH_IN = 2;

    /**
     * 支付方式
     */
    public int transferWay;
    /**
     * The amount is kept as a String, so nothing in this class checks its format or range.
     */
    public String amount;
    public String payPassword;
}
