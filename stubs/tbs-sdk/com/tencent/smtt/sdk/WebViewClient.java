// Stand-in for the Tencent TBS (X5) browser SDK: told when a page asks to open a link; false lets
// the web view load it.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
