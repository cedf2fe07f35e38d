/*
 * Inherits transferWay from PayQuery and adds the coupon being ordered and the pay password.
 */
package com.zenvoria.api.query;

public class OrderSubmitQuery extends PayQuery {

    public String couponId;
    public String payPassword;

}
