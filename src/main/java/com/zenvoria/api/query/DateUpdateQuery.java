/*
 * Holds the id of a date entry and an optional image path. The inherited action field selects one
 * of five operations numbered 1 to 5.
 */
package com.zenvoria.api.query;

public class DateUpdateQuery extends Query {

    public static final int ACTION_AGREE = 1;
    public static final int ACTION_REJECT = 2;
    public static final int ACTION_UPLOAD = 3;
    public static final int ACTION_DELETE = 4;
    public static final int ACTION_CANCEL = 5;


    /**
     * These fields are null until set, and imagePath appears to matter only alongside
     * ACTION_UPLOAD.
     */
    public String id;
    public String imagePath;
}
