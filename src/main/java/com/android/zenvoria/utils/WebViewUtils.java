/*
 * Prepares WebViews for the app's html pages, keeps link clicks inside them and wipes the WebView
 * cache files from app storage. setupWebView is for each WebView before it loads a page, while
 * clearCache works only on files.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

public class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Settings for the html pages the app shows: scripts on, utf-8, the page fitted to the width.
     */
    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A wide viewport together with overview mode zooms the page out until its full width fits
        // the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Deletes the WebView's cache files. Touches no WebView, so it may run off the main thread.
     */
    public static void clearCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        // Both the older cache folder and the Chromium one are removed; a folder that does not
        // exist is passed over.
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
        deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because a directory is deleted only once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Opens the links of the page in the same WebView.
     */
    public static class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true tells the WebView that the app has handled the link, since it was
            // just loaded here.
            return true;
        }
    }
}
