/*
 * Holds no fields of its own, so the inherited action field set to one of two constants chooses
 * the movie list.
 */
package com.zenvoria.api.query;

public class MovieListQuery extends Query {

    //执行动作：1-近期影片，2-即将上映影片
    public static final int ACTION_NEAR = 1;
    public static final int ACTION_PREPARE = 2;

}
