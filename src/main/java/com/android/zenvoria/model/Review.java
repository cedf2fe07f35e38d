/*
 * Parses a movie review with author, nested movie, rating, praise and comment counts and a list of
 * images. The rating becomes a star level through DisplayUtils, and the images are parsed as
 * Article items by the params JsonParser.
 */
package com.android.zenvoria.model;

import java.util.List;

import com.android.zenvoria.utils.DateUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.nursenote.utils_library.CollectionUtils;

import org.json.JSONObject;

/**
 * 影评
 */
public class Review extends JsonParser<Review> {

    /** 影评 */
    public static final int TYPE_REVIEW = 1;
    public static final int DEFAULT_PAGE = 1;

    public String id;
    public UserProfile user;
    public Movie movie;
    public String content;
    public double starRating;
    public int starLevel;
    public int praiseCount;
    public int commentCount;
    public boolean isGood;
    public boolean isPraised;
    public String addTime;
    public List<Article> images;
    public int imageCount;

    @Override
    public Review parse(JSONObject json, Review reuse) {
        return fromJson(json, reuse);
    }

    public static Review fromJson(JSONObject json, Review reuse) {
        // Returns null for a null json and drops reuse, unlike Movie and Visit, which return
        // reuse.
        if (json == null) return null;
        if (reuse == null) reuse = new Review();

        reuse.id = json.optString("id");
        // optDouble gives NaN when starRating is missing, and that NaN is passed on to
        // toHalfStarCount.
        reuse.starRating = json.optDouble("starRating");
        reuse.starLevel = DisplayUtils.toHalfStarCount(reuse.starRating);
        reuse.content = json.optString("content");
        reuse.isGood = json.optInt("isGood") == 1;
        reuse.isPraised = json.optInt("isPraise") == 1;
        reuse.praiseCount = json.optInt("statPraise");
        reuse.commentCount = json.optInt("statComment");
        reuse.addTime = DateUtils.formatDateTimeString(json.optString("addTime"));
        reuse.user = UserProfile.parseUser(json.optJSONObject("user"), null);
        // The nested movie is null when absent, because Movie.fromJson returns its null reuse
        // argument.
        reuse.movie = Movie.fromJson(json.optJSONObject("movie"), null);
        List<Article> imageList = com.android.zenvoria.params.JsonParser.parseItems(json.optJSONArray("images"));
        reuse.images = imageList;
        // imageCount is set only for a non-empty list; otherwise it stays 0 on a new instance or
        // keeps a reused instance's count.
        if (CollectionUtils.isNotEmpty(imageList)) reuse.imageCount = imageList.size();
        return reuse;
    }
}
