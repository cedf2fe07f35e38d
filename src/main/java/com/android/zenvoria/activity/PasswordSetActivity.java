/*
 * Hosts PasswordSetFragment in the shared single-container layout. The fragment is built once when
 * first requested, its back callback finishes the activity, and results from activities started
 * here are passed on to it.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.PasswordSetFragment;

/**
 * 密码设置页
 */
public class PasswordSetActivity extends BaseActivity {
    private PasswordSetFragment passwordSetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built once and reused, so repeated calls return the same fragment with a single back
        // listener.
        if (passwordSetFragment == null) {
            passwordSetFragment = new PasswordSetFragment();
            passwordSetFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return passwordSetFragment;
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
        // Results that arrive before the fragment exists go only to the base handling and are not
        // kept for the fragment.
        if (passwordSetFragment != null) {
            passwordSetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
