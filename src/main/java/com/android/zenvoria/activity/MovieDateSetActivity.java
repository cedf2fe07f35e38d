/*
 * Hosts MovieDateSetFragment in the shared single-container layout. The fragment is built once
 * when first requested, its back callback finishes this activity, and activity results are passed
 * on to it.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.MovieDateSetFragment;

/**
 * 设置影讯日期
 */
public class MovieDateSetActivity extends BaseActivity {
    private MovieDateSetFragment dateSetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // The fragment is built once and reused; its back listener is the only path shown here
        // that closes the screen.
        if (dateSetFragment == null) {
            dateSetFragment = new MovieDateSetFragment();
            dateSetFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return dateSetFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from activities started on this screen to the fragment; results that
        // arrive before the fragment exists go only to the base handling.
        if (dateSetFragment != null) {
            dateSetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
