// Stand-in for the umsharelibrary share module: tells web addresses (http:// or https://, any case)
// from local file paths.
package com.android.yo.umsharelibrary;

import android.webkit.URLUtil;

public class UrlUtils {
    public static boolean isHttpUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isNetUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
