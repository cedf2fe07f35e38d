/*
 * Id, display name and a selection flag, extended by Area.
 */
package com.android.zenvoria.model;

public class NamedItem {
    public String id;
    public String name;
    public boolean selected;
}
