/*
 * Holds paged review-list parameters, adding user and target id filters to the ListQuery defaults.
 */
package com.zenvoria.api.query;

public class ReviewListQuery extends ListQuery {

    /**
     * ACTION_ALL is 0, which is the default of the inherited action field, so an unset action
     * already selects all reviews.
     */
    public static final int ACTION_ALL = 0;
    public static final int ACTION_GOOD = 1;
    public static final int ACTION_MIDDLE = 2;
    public static final int ACTION_BAD = 3;
    public static final int ACTION_IMAGE = 4;
    public static final int ACTION_USER = 5;

    public String userId;
    public String id;
}
