/*
 * Holds a target id and an int open flag, which defaults to 0 and so matches neither constant
 * until it is set.
 */
package com.zenvoria.api.query;

public class PraiseSwitchQuery extends Query {

    public final static int PRAISE_OPEN = 1;
    public final static int PRAISE_CLOSE= 2;

    public String id;
    public int open;
}
