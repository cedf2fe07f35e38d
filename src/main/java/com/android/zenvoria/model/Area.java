/*
 * Builds a tree of areas from JSON for a picker view. fromJson reads one node and hands its
 * subArea array to fromJsonList, which calls fromJson again for each element, so the two methods
 * recurse down the whole tree.
 */
package com.android.zenvoria.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Area extends NamedItem implements IPickerViewData {
    public String parentId;
    public List<Area> children;

    @Override
    public String getPickerViewText() {
        // The picker shows the name field inherited from NamedItem.
        return name;
    }

    public static Area fromJson(JSONObject json) {
        Area item = null;
        if (json != null) {
            item = new Area();
            item.id = json.optString("id");
            item.name = json.optString("name");
            item.parentId = json.optString("parentId");
            // Recursion stops at leaves because fromJsonList returns null for a missing or empty
            // subArea, so a leaf's children stay null, not an empty list.
            item.children = fromJsonList(json.optJSONArray("subArea"));
        }
        return item;
    }

    public static List<Area> fromJsonList(JSONArray json) {
        int length = json == null ? 0 : json.length();
        List<Area> list = null;
        if (length > 0) {
            list = new ArrayList<Area>();
            for (int i = 0; i < length; i++) {
                Area child = fromJson(json.optJSONObject(i));
                // A non-object entry makes optJSONObject return null and fromJson return null, so
                // that entry is skipped.
                if (child != null) list.add(child);
            }
        }
        return list;
    }

}
