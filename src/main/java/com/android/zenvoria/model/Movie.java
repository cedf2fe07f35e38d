/*
 * Parses a movie with its header image, description, star rating, review counts and image gallery.
 * The rating is turned into a star level by DisplayUtils, and each gallery entry is parsed by the
 * params JsonParser and wrapped in an AdInfo.
 */
package com.android.zenvoria.model;

import java.util.ArrayList;
import java.util.List;

import com.android.zenvoria.utils.DisplayUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Movie extends JsonParser<Movie> {

    public String id;
    public String name;
    /** 头图 */
    public String imageUrl;
    /** 描述 */
    public String content;
    /** 图片 */
    public List<AdInfo> images;
    public double starRating;
    public int starLevel;
    public int reviewCount;
    public int goodReviewCount;
    public int middleReviewCount;
    public int badReviewCount;
    public int imageReviewCount;

    @Override
    public Movie parse(JSONObject json, Movie reuse) {
        return fromJson(json, reuse);
    }

    public static Movie fromJson(JSONObject json, Movie reuse) {
        if (json == null) return reuse;
        if (reuse == null) reuse = new Movie();

        reuse.id = json.optString("id");
        reuse.name = json.optString("name");
        reuse.imageUrl = Article.buildImageUrl(json.optString("imagePath"));
        reuse.content = json.optString("content");

        // optDouble gives NaN when starRating is missing, and that NaN is what toHalfStarCount
        // receives.
        reuse.starRating = json.optDouble("starRating");
        reuse.starLevel = DisplayUtils.toHalfStarCount(reuse.starRating);
        reuse.reviewCount = json.optInt("statReview");
        // The server key for good reviews is statGoodsReview, not statGoodReview.
        reuse.goodReviewCount = json.optInt("statGoodsReview");
        reuse.middleReviewCount = json.optInt("statMiddleReview");
        reuse.badReviewCount = json.optInt("statBadReview");
        reuse.imageReviewCount = json.optInt("statImageReview");

        JSONArray images = json.optJSONArray("images");
        int length = images != null ? images.length() : 0;
        // images stays null on a new instance, or keeps a reused list, when the array is missing
        // or empty.
        if (length > 0) {
            List<AdInfo> list = new ArrayList<AdInfo>();
            for (int i = 0; i < length; i++) {
                AdInfo ad = new AdInfo();
                // An AdInfo is added for every index, even when the element is not an object and
                // parseItem gets null, so the list is always as long as the array.
                ad.content = com.android.zenvoria.params.JsonParser.parseItem(images.optJSONObject(i), null);
                list.add(ad);
            }
            reuse.images = list;
        }
        return reuse;
    }
}
