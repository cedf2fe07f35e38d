/*
 * Hosts a text-input fragment, configuring it with initial text and an input-size type taken from
 * the intent. initViews reads both extras, createContentFragment copies them into the fragment on
 * first creation, and onActivityResult forwards results to the fragment once it exists.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserContentInputFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserContentInputActivity extends BaseActivity {
    /**
     * Input-size types sent as EXTRA_VIEW_TYPE and passed on to the fragment through setInputType.
     */
    public static final int VIEW_TYPE_SHORT = 1;
    public static final int VIEW_TYPE_MEDIUM = 2;
    public static final int VIEW_TYPE_LONG = 3;

    public static final String EXTRA_INTRODUCE = "introduce";
    public static final String EXTRA_VIEW_TYPE = "viewType";
    public static final String EXTRA_RESULT = "result";

    private UserContentInputFragment fragment;
    private String introduce;
    private int viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new UserContentInputFragment();
            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // Values are copied only on this first creation, so they must already have been read
            // from the intent.
            fragment.setContent(introduce);
            fragment.setInputType(viewType);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            introduce = getIntent().getStringExtra(EXTRA_INTRODUCE);
            // A missing type falls back to VIEW_TYPE_SHORT, while a missing introduce extra stays
            // null.
            viewType = getIntent().getIntExtra(EXTRA_VIEW_TYPE, VIEW_TYPE_SHORT);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the fragment exists are not forwarded.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
