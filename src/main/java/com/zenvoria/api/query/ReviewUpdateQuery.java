/*
 * Holds a review id, with ACTION_DELETE as the one action constant defined.
 */
package com.zenvoria.api.query;

public class ReviewUpdateQuery extends Query {

    public static final int ACTION_DELETE = 1;

    public String id;
}
