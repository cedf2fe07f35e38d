/*
 * Push-opened screen that hosts one lazily created VerifyIdentityInfoFragment and finishes when
 * that fragment signals back. Its setup hooks are empty.
 */
package com.android.zenvoria.push;

import android.support.v4.app.Fragment;

import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.VerifyIdentityInfoFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushVerifyIdentityInfoActivity extends PushBaseActivity {
    private VerifyIdentityInfoFragment verifyIdentityFragment;

    @Override
    public Fragment createContentFragment() {
        // The fragment is cached after the first call, so the same instance and listener are
        // returned each time.
        if (verifyIdentityFragment == null) {
            verifyIdentityFragment = new VerifyIdentityInfoFragment();
            verifyIdentityFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return verifyIdentityFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
