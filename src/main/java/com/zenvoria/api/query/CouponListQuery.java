/*
 * Extends the paged list parameters with a category filter and a recommend flag. Both filters are
 * Strings that stay null until set, while action uses the int constants.
 */
package com.zenvoria.api.query;

public class CouponListQuery extends ListQuery {

    public static final int ACTION_INTEGRAL_MALL = 1;
    public static final int ACTION_MINE_FOCUS = 3;

    /**
     * These are String constants, so isRecommend must be compared with equals rather than ==.
     */
    public static final String ID_RECOMMEND = "1";
    public static final String ID_ALL = "0";

    public String categoryId;
    public String isRecommend;
    
    
}
