/*
 * Holds a date id and a boolean open flag that defaults to false when unset.
 */
package com.zenvoria.api.query;

public class DateSwitchQuery extends Query {

    public static final int OPEN_YES = 1;
    public static final int OPEN_NO = 2;

    public String id;
    public boolean open;
}
