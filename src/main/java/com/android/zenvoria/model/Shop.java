/*
 * Parses a shop's numeric id, name and image path from JSON, into a reused instance when given.
 */
package com.android.zenvoria.model;

import org.json.JSONObject;

/**
 * 店铺实体类
 */
public class Shop extends JsonParser<Shop> {

    public int shopId;
    public String name;
    public String imageUrl;

    @Override
    public Shop parse(JSONObject json, Shop reuse) {
        return fromJson(json, reuse);
    }

    public static Shop fromJson(JSONObject json, Shop reuse) {
        if (json == null) return reuse;
        if (reuse == null) reuse = new Shop();

        // The id is read as an int; optInt gives 0 when it is missing or not numeric.
        reuse.shopId = json.optInt("id");
        reuse.name = json.optString("name");
        // imagePath is stored as the server sends it, not expanded with Article.buildImageUrl as
        // the other models do.
        reuse.imageUrl = json.optString("imagePath");
        return reuse;
    }

}
