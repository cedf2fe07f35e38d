/*
 * Holds an article plus its type codes, module URL prefixes and helpers that turn server-relative
 * upload paths into full URLs and back. Parsing is handed to the params-package JsonParser.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.ApiUrls;

import org.json.JSONObject;

/**
 * 文章
 */
public class Article extends JsonParser<Article> {

    /** 新闻 */
    public static final int TYPE_NEWS = 0;
    /** 专题 */
    public static final int TYPE_SPECIAL = 1;
    public static final int TYPE_TOPIC = 2;
    public static final int TYPE_THEME = 3;

    public static final String NEWS_PREFIX = "module://news/";
    public static final String SPECIAL_PREFIX = "module://special/";
    public static final String TOPIC_PREFIX = "module://topic/";
    public static final String THEME_PREFIX = "module://theme/";

    /**
     * Both base URLs are built from ApiUrls.baseUrl, so changing it moves uploads and thumbnails
     * together.
     */
    public static final String UPLOAD_BASE_URL = ApiUrls.baseUrl + "uploadfiles/";

    public static final String THUMB_BASE_URL = ApiUrls.baseUrl + "uploadfiles/thumb/300X0X2/";

    public String moduleId;
    public int sortOrder;
    public String moduleName;
    public String title;
    public String imageUrl;
    public String linkUrl;
    public String content;
    public int viewCount;
    public int commentCount;

    public int type;

    /**
     * True only for the four TYPE_ values 0 to 3.
     */
    public static boolean isValidType(int type) {
        return type == TYPE_NEWS
                || type == TYPE_SPECIAL
                || type == TYPE_TOPIC
                || type == TYPE_THEME;
    }

    /**
     * A null or empty subPath gives an empty string rather than a bare base URL; e.g. "a/b.jpg"
     * becomes UPLOAD_BASE_URL + "a/b.jpg".
     */
    public static String buildImageUrl(String subPath) {
        return TextUtils.isEmpty(subPath) ? "" : UPLOAD_BASE_URL + subPath;
    }

    public static String buildThumbUrl(String subPath) {
        return TextUtils.isEmpty(subPath) ? "" : THUMB_BASE_URL + subPath;
    }

    /**
     * Reverses the two build helpers.
     */
    public static String stripBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // The thumb prefix is checked first because it begins with UPLOAD_BASE_URL; removing only
        // the upload prefix from a thumb URL would leave the thumb path segments in front.
        if (url.contains(THUMB_BASE_URL)) return url.replace(THUMB_BASE_URL, "");
        return url.replace(UPLOAD_BASE_URL, "");
    }

    @Override
    public Article parse(JSONObject json, Article reuse) {
        // Parsing is done by com.android.zenvoria.params.JsonParser.parseItem rather than a local fromJson.
        return com.android.zenvoria.params.JsonParser.parseItem(json, reuse);
    }
}
