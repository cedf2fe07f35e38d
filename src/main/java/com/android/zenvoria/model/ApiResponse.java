/*
 * Envelope fields (code, message, page) inherited by the typed response classes.
 */
package com.android.zenvoria.model;

import com.zenvoria.api.model.Entity;

public class ApiResponse extends Entity {
    public int code;
    public String message;
    public int page;
}
