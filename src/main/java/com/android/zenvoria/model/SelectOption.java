/*
 * Plain option holder: label, value, hint and a drawable resource id.
 */
package com.android.zenvoria.model;

/**
 * 可选项
 */

public class SelectOption {
    public String label;
    public String value;
    public String hint;
    @android.support.annotation.DrawableRes
    public int id;

}
