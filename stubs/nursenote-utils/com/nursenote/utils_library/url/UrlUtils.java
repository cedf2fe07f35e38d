package com.nursenote.utils_library.url;

import android.text.TextUtils;

/**
 * Stand-in for the nursenote utils library: tells web addresses from local paths.
 */
public class UrlUtils {

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * An address on the network (http, https or ftp).
     */
    public static boolean isNetUrl(String url) {
        return isHttpUrl(url) || (url != null && url.startsWith("ftp://"));
    }

    public static boolean isUrl(String url) {
        return isNetUrl(url);
    }
}
