/*
 * Holds request parameters for an ad list, where the inherited action field takes one of the two
 * constants below.
 */
package com.zenvoria.api.query;

public class AdListQuery extends Query {
    //1-影讯详情 2-卡券详情
    public static final int ACTION_MOVIE_NEWS = 1;
    public static final int ACTION_CARD_COUPONS = 2;

}
