/*
 * Holds paged finance-record parameters. ACITON_ALL is 0, which is also Java's default for the
 * inherited action field, so an unset action already selects all records.
 */
package com.zenvoria.api.query;

public class FinanceListQuery extends ListQuery {

    //执行动作：0-全部记录，1-进账，2-出账，3-提现
    public static final int ACITON_ALL = 0;
    public static final int ACITON_IN_COME = 1;
    public static final int ACITON_OUT_COME = 2;
    public static final int ACITON_GET_MONEY = 3;

}
