/*
 * Base for models that parse themselves; the default parse returns null.
 */
package com.android.zenvoria.model;

import org.json.JSONObject;

public abstract class JsonParser<T> {
    public T parse(JSONObject jsonObject, T reuse) {
        return null;
    }
}
