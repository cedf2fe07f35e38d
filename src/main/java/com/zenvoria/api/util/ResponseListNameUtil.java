/*
 * Holds string constants for list names, mostly plural such as "users" and "movieRankings", with
 * two singular keys, "coupon" and "order", beside their plural forms. The class has no methods and
 * keeps the default public constructor, so it can be instantiated though it has only static
 * fields.
 */
package com.zenvoria.api.util;

public class ResponseListNameUtil {

    public static final String USERS = "users";
    public static final String FINANCES="finances";
    public static final String DATES="dates";
    public static final String CINEMAS="cinemas";
    public static final String MOVIERANKINGS="movieRankings";
    public static final String TICKETS="tickets";
    public static final String CATEGORYS="categorys";
    public static final String MOVIES="movies";
    public static final String ORDERS="orders";
    public static final String REDPACKETS="redPackets";
    public static final String RECEIVES="receives";
    public static final String PRAISES="praises";
    public static final String REVIEWS="reviews";
    public static final String COUPONS="coupons";
    public static final String COUPON="coupon";
    public static final String INTEGRALS ="integrals";
    public static final String ORDER="order";
    public static final String COMMENTS="comments";


}
