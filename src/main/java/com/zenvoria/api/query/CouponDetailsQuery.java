/*
 * Holds only the id of the coupon whose details are requested, left null until set.
 */
package com.zenvoria.api.query;

public class CouponDetailsQuery extends Query {

    public String id;
}
