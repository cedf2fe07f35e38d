/*
 * Holds a place or location record and parses it from JSON objects and arrays, plus helpers to
 * join the names of a list and take its last id. JSON parsing fills only id, parentId, name,
 * address, coordinates and hotline. The time and address-detail fields are filled by
 * LocationHelper from a device fix.
 */
package com.android.zenvoria.map;

import com.android.zenvoria.model.JsonParser;
import com.nursenote.utils_library.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiInfo extends JsonParser<PoiInfo> implements Serializable {

    public String id;
    public String parentId;
    public String name;//名称
    public long time;  //定位时间

    public String address;  //地址
    public double longitude;//经度
    public double latitude;//纬度

    public boolean enabled;//是否有效
    public String hotline; //电话


    public String country;    //国家

    public String province;  //省

    public String city;     //城市

    public String cityCode; //城市编码

    public String district; //地区


    @Override
    public PoiInfo parse(JSONObject json, PoiInfo data) {
        return parseInto(json, data);
    }

    public static PoiInfo parseInto(JSONObject json, PoiInfo poiInfo) {
        // A null JSON object gives null rather than an empty record.
        if (null == json)
            return null;
        // Fills the given object in place when one is passed, so callers can reuse an instance;
        // otherwise it creates a new one.
        if (null == poiInfo) {
            poiInfo = new PoiInfo();
        }

        poiInfo.id = json.optString("id");
        poiInfo.parentId = json.optString("parentId");
        poiInfo.name = json.optString("name");
        poiInfo.address = json.optString("address");
        // With org.json, a missing coordinate becomes NaN and a missing string becomes "".
        poiInfo.longitude = (json.optDouble("longitude"));
        poiInfo.latitude = (json.optDouble("latitude"));
        poiInfo.hotline = (json.optString("hotline"));
        return poiInfo;
    }

    public static List<PoiInfo> parseList(JSONArray jsonArray) {
        int length = 0;
        if (null != jsonArray) {
            length = jsonArray.length();
        }
        List<PoiInfo> objects = null;
        // A null or empty array returns null, not an empty list. An element that is not a JSON
        // object is added as null.
        if (length > 0) {
            objects = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                PoiInfo info = PoiInfo.parseInto(json, null);
                objects.add(info);
            }
        }
        return objects;
    }


    /**
     * 拼接Poi名称
     */
    public static String joinNames(List<PoiInfo> poiList) {
        String poiNames = "";
        if (CollectionUtils.isNotEmpty(poiList)) {
            for (PoiInfo poi : poiList) {
                // Names are joined with no separator: ["A", "B"] gives "AB".
                poiNames += poi.name;
            }
        }
        return poiNames;
    }

    public static String lastId(List<PoiInfo> poiList) {
        // Returns "" for a null or empty list, otherwise the id of the final element.
        String lastId = "";
        if (CollectionUtils.isNotEmpty(poiList)) {
            lastId = poiList.get(poiList.size() - 1).id;
        }
        return lastId;
    }
}
