/*
 * Generic list response: parseList fills the common response data, then handles each JSON object
 * in q.<listName>. For each one it creates an instance of cls by reflection and lets that
 * instance's parse method fill it, keeping the non-null results in items. Example: parseList(json,
 * FileItem.class, "files") builds FileItems through FileItem.parseFile.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用List解析
 *
 */
public class ListResult<T> extends ApiResponse {

    // 列表数据
    public List<T> items;

    /**
     * Returns null for empty input or when the root JSON cannot be parsed. cls needs an accessible
     * no-argument constructor, because newInstance is called for every element.
     */
    public static <T extends JsonParser> ListResult parseList(String json, Class<T> cls, String listName) {
        ListResult result = null;
        if (!TextUtils.isEmpty(json)) {

            try {
                // 生成root JSONObject对象
                JSONObject jobj = new JSONObject(json);

                if (jobj != null) {

                    // 获取header数据
                    result = new ListResult();
                    result = com.android.zenvoria.params.JsonParser.fillResponse(jobj, result);

                    // 生成q JSONObject对象
                    JSONObject jQ = jobj.optJSONObject("q");

                    if (jQ != null) {
                        // 生成列表对象
                        JSONArray jComments = jQ.optJSONArray(listName);

                        int n = (jComments == null) ? 0 : jComments.length();
                        if (n > 0) {
                            List<T> list = new ArrayList<>();
                            for (int i = 0; i < n; i++) {
                                JSONObject jobjItem = jComments.optJSONObject(i);
                                if (jobjItem != null) {

                                    T tItem = cls.newInstance();
                                    if (tItem != null) {
                                        // parse may return null, as UserProfile.parse does for an
                                        // object without an id; such entries are dropped.
                                        tItem = (T) tItem.parse(jobjItem, tItem);
                                        if (tItem != null) {
                                            list.add(tItem);
                                        }
                                    }
                                }
                            }
                            result.items = list;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                // A reflection failure ends parsing; result keeps the header data, and items stays
                // unset.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return result;
    }


}
