/*
 * Shows the integral tip fragment in a normal content layout with a translucent status bar.
 * createContentFragment builds the fragment once and finishes this screen on its back action, and
 * isEnabled reports false to the base class.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.GetIntegralTipFragment;

import qiu.niorgai.statusbar.StatusBarCompat;

public class GetIntegralTipActivity extends BaseActivity {
    private GetIntegralTipFragment getIntegralTipFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content_normal);
        // The status bar is made translucent after the layout is set, so the content can draw
        // beneath it.
        StatusBarCompat.setTranslucentStatusBar(activity);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        // Created at most once and reused on later calls.
        if (getIntegralTipFragment == null) {
            getIntegralTipFragment = new GetIntegralTipFragment();
            getIntegralTipFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return getIntegralTipFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
