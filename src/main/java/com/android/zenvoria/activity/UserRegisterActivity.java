/*
 * Hosts the registration fragment in a plain frame layout under a translucent status bar. The
 * isGotoUserInfo flag is read from the launching Intent in initViews and handed to the fragment
 * through setAgreed when the fragment is first built. When the fragment asks to go back, the
 * activity finishes. The overridden finish then plays a fade and bottom-out exit animation.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserRegisterFragment;
import com.android.zenvoria.listener.ActionCallback;

import qiu.niorgai.statusbar.StatusBarCompat;

public class UserRegisterActivity extends BaseActivity {

    /**
     * Intent extra key for the flag passed to the fragment's setAgreed.
     */
    public static final String EXTRA_IS_GOTO_USER_INFO = "isGotoUserInfo";

    private UserRegisterFragment registerFragment;

    private boolean isGotoUserInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content_normal);
        // Called after setContentView, on the base class's activity reference.
        StatusBarCompat.setTranslucentStatusBar(activity);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        // The fragment is built once and cached, so the listener and flag are set on a single
        // instance.
        if (registerFragment == null) {
            registerFragment = new UserRegisterFragment();
            registerFragment.setBackListener(new ActionCallback() {

                @Override
                public void onAction() {
                    // This calls the overridden finish below, so the custom exit animation also
                    // plays when the fragment closes the page.
                    finish();
                }
            });
            // The flag is copied only once, at creation, after initViews read it.
            registerFragment.setAgreed(isGotoUserInfo);
        }
        return registerFragment;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs right after super.finish(), so the closing transition uses these animations
        // instead of the default ones.
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // If the extra is absent, the flag stays false.
            isGotoUserInfo = getIntent().getBooleanExtra(EXTRA_IS_GOTO_USER_INFO, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only delegates to super, so any result handling lives in the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
