/*
 * Converts Map and List values into org.json objects by writing JSON text by hand and then parsing
 * it. toJsonObject and listToJsonString call each other, so nested maps and lists at any depth
 * become nested objects and arrays. Long, Integer and Boolean values are written bare, strings are
 * quoted, and in a map any other value is written as its quoted String.valueOf text.
 */
package com.android.zenvoria.params;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON字符串转换工具
 */
public class JsonUtils {

    public static JSONArray toJsonArray(List<Map> params) throws Exception {
        JSONArray array = new JSONArray();
        for (Map map : params) {
            array.put(toJsonObject(map));
        }
        return array;
    }

    public static JSONObject toJsonObject(Map map) throws Exception{
        JSONObject jsonObject = null;
        StringBuffer json = new StringBuffer();
        // An empty map skips all work and yields null rather than an empty JSONObject.
        if (!map.isEmpty()) {
            json.append("{");
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
                Entry entry = (Entry) iterator.next();
                // Keys are cast to String, so a map with non-String keys throws
                // ClassCastException; entries with a null key or a null value are left out.
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    json.append(JSONObject.quote(key) + ":");
                    if (value instanceof Map) {
                        // A nested empty map returns null, which string concatenation writes as
                        // the JSON literal null.
                        json.append(toJsonObject((Map) value) + ",");
                    } else if (value instanceof List) {
                        json.append(listToJsonString((List)value) + ",");
                    } else if (value instanceof Long) {
                        json.append(value + ",");
                    } else if (value instanceof Integer) {
                        json.append(value + ",");
                    } else if (value instanceof Boolean) {
                        json.append(value + ",");
                    } else {
                        json.append(JSONObject.quote(String.valueOf(value)) + ",");
                    }
                }
            }

            // Trims the comma after the last written entry: for keys a=1 and b="x" the text ends
            // in "x", and is valid once trimmed and closed. If every entry was skipped only the
            // opening brace remains, so nothing is trimmed and the result is an empty object.
            if (json.length() > 1) {
                json = new StringBuffer(json.substring(0, json.length() - 1));
            }
            json.append("}");

            jsonObject = new JSONObject(json.toString());
        }
        return jsonObject;
    }

    public static String listToJsonString(List<Object> aList) throws Exception {
        StringBuffer json = new StringBuffer();
        json.append("[");

        Object obj;
        for (int i = 0; i < aList.size(); i++) {
            obj = aList.get(i);
            // Only Map, List, String, Long, Integer and Boolean elements produce output.
            if (obj instanceof Map) {
                json.append(toJsonObject((Map) obj));
            } else if (obj instanceof List) {
                json.append(listToJsonString((List) obj));
            } else if (obj instanceof String) {
                json.append(JSONObject.quote((String) obj));
            } else if (obj instanceof Long || obj instanceof Integer || obj instanceof Boolean) {
                json.append(obj);
            }
            if (i != aList.size() - 1) {
                json.append(",");
            }
        }
        if (json.length() > 1) {
            json = new StringBuffer(json.substring(0, json.length()));
        }
        json.append("]");
        return json.toString();
    }

}
