/*
 * WebView on the Tencent X5 engine that turns on JavaScript and DOM storage when it is made and
 * installs BaseWebViewClient.
 */
package com.android.zenvoria.tbs;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 基于X5内核的WebView：开启JS与本地存储，链接在本页内打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new BaseWebViewClient());
    }

    /**
     * 默认的页面客户端：在当前WebView中打开链接
     */
    public static class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is loaded into the same view and true is returned, so the engine does not
            // hand it to another app or browser.
            view.loadUrl(url);
            return true;
        }
    }
}
