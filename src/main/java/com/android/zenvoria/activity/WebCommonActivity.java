/*
 * Shows a general web page through WebCommonFragment, configured by url and title string extras.
 * initViews copies both into fields, and createContentFragment passes them to the fragment on
 * first creation. onBackPressed asks the fragment first before letting the system close the
 * screen.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.WebCommonFragment;

/**
 * Description: 通用网页页面
 */
public class WebCommonActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private WebCommonFragment fragment;

    /**
     * 从其他页面跳转到当前页面需要携带的参数
     */
    private String url;

    /**
     * 从其他页面跳转到当前页面需要携带的参数
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new WebCommonFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    WebCommonActivity.this.finish();
                }
            });

            // Both values are set only once; if initViews has not run yet, they are passed as
            // null.
            fragment.setUrl(url);
            fragment.setTitle(title);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra(EXTRA_URL);
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // 由网页页面决定是否交给系统处理返回键
        boolean b = fragment.goBackIfPossible();
        // When goBackIfPossible returns false, the press is consumed and the activity stays open.
        if (b) {
            super.onBackPressed();
        }
    }
}
