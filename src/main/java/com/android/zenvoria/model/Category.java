/*
 * Parses a category from JSON, filling a reused instance when one is given and expanding imagePath
 * into a full upload URL.
 */
package com.android.zenvoria.model;

import org.json.JSONObject;

/**
 * 分类
 */
public class Category extends JsonParser<Category> {
    public String itemId;
    public String name;
    public String imageUrl;

    @Override
    public Category parse(JSONObject json, Category reuse) {
        return fromJson(json, reuse);
    }

    public static Category fromJson(JSONObject json, Category reuse) {
        // A null json returns null even when a reuse object is passed, unlike Coupon or Movie,
        // which hand reuse back.
        if (json == null) return null;
        if (reuse == null) reuse = new Category();
        reuse.itemId = json.optString("id");
        reuse.name = json.optString("name");
        reuse.imageUrl = Article.buildImageUrl(json.optString("imagePath"));
        return reuse;
    }
}
