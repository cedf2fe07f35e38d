/*
 * Hosts a web page in an X5WebView with a title bar, a close icon and a loading progress bar, and
 * intercepts a share link coming from the page. setUrl and setTitle must be called before the view
 * is initialised. initView2 wires the progress and link handlers, and initData loads the URL. Back
 * presses step through the web history first and leave the page only when no history is left,
 * while the close icon finishes the activity at once. Pause, resume and destroy are forwarded to
 * the web view, and destroy also releases the share manager.
 */
package com.android.zenvoria.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.request.ShareFinishManager;
import com.android.zenvoria.tbs.X5WebView;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebCommonFragment extends BaseNetFragment {

    private String url;
    private String title;
    private X5WebView webView;
    private ProgressBar progressBar;

    private ShareFinishManager shareDialog;

    public static final String SHARE_URL_PREFIX = "share://"; // 标示h5通知为可分享页面

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_web_common, container, false);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This one-argument form only stores the value; the toolbar text is set from it in initView2,
     * so calling it later does not change the bar.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean isSuccess, String result) {

    }

    @Override
    public void initView2() {

        // A null title becomes "" so the toolbar and the share screen never receive null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setTitle(title, true);
        setRightIcon(R.mipmap.ic_delete_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole activity even when the web view still has history, unlike the
                // back button.
                activity.finish();
            }
        });

        progressBar = (ProgressBar) findView(R.id.activity_web_common_pbar);
        webView = (X5WebView) findView(R.id.activity_web_common_webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView tbsWebView, int i) {
                super.onProgressChanged(tbsWebView, i);

                // Above 96 the bar is hidden, so 97–100 all count as loaded, while a value such as
                // 50 shows the bar at 50.
                if (i > 96) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }
        });
        webView.setWebViewClient(new X5WebView.BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.info("shouldOverrideUrlLoading url: " + url);
                boolean boo = true;
                // Returning true for the share link stops the web view from trying to load it;
                // every other link goes to the base client's handling.
                if (SHARE_URL_PREFIX.equals(url)) { // 客户端截获分享请求
                    showShareDialog();
                    // Prepares the share manager and opens the share screen with the current
                    // title.
                    ActivityNavigator.openShareNormal(activity, title, 1);
                } else {
                    boo = super.shouldOverrideUrlLoading(webView, url);
                }
                return boo;
            }
        });
    }

    @Override
    public void initData() {
        Logger.info("url: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();

        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
    }

    @Override
    public void onBackClick() {
        // goBackIfPossible returns true only when the web view has no history, so earlier pages
        // are revisited before the page is closed.
        if (goBackIfPossible()) {
            super.onBackClick();
        }
    }

    /**
     * 网页可后退时后退，返回是否应关闭页面
     */
    public boolean goBackIfPossible() {
        boolean isBack = true;
        if (webView.canGoBack()) { // 有返回栈
            webView.goBack();
            isBack = false;
        }
        return isBack;
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Created once; its state and page index are taken from url when it is created and are not
        // updated later.
        if (shareDialog == null) {
            shareDialog = new ShareFinishManager(activity) {
                @Override
                public void onRequestFinished() {
                    super.onRequestFinished();
                    Logger.info("===============    shareSuccess: ================= " + url);
                    // After a finished share request the page reloads, so it can show the result
                    // of the share.
                    webView.reload();
                }
            };
            shareDialog.setState(2);
            shareDialog.setPage(AppUtils.getGameIndexFromUrl(url));
        }
        // The static target name is set on every share, even when the manager already exists, so
        // it always names the current activity.
        ShareFinishManager.targetClassName = activity.getClass().getSimpleName();
    }
}
