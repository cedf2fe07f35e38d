/*
 * Push-opened screen that hosts a single UserCardCouponsFragment, created lazily and cached, and
 * finishes when that fragment's back action fires. Its view and data setup hooks are empty.
 */
package com.android.zenvoria.push;

import android.support.v4.app.Fragment;

import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserCardCouponsFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushUserCardCouponsActivity extends PushBaseActivity {
    private UserCardCouponsFragment cardCouponsFragment;

    @Override
    public Fragment createContentFragment() {
        // The null check keeps one fragment and one listener per activity, however often this is
        // called.
        if (cardCouponsFragment == null) {
            cardCouponsFragment = new UserCardCouponsFragment();
            cardCouponsFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return cardCouponsFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
