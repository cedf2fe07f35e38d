/*
 * Holds a coupon id and an open flag, which uses the String constants "1" or "2" and stays null
 * until set.
 */
package com.zenvoria.api.query;

public class CouponSwitchQuery extends Query {

    public static final String OPEN_FOCUS = "1";
    public static final String OPEN_FOCUS_CANCEL = "2";

    public String id;
    public String open;
}
