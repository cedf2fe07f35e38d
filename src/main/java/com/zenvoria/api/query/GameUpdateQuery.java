/*
 * Holds an int game type, which defaults to 0 when unset.
 */
package com.zenvoria.api.query;

public class GameUpdateQuery extends Query {

    /**
     * 游戏类型
     */
    public int type;

}
