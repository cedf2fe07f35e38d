/*
 * Push-opened screen that hosts one lazily created UserFriendsApplyFragment and finishes when the
 * fragment's back action fires. Its setup hooks are empty.
 */
package com.android.zenvoria.push;

import android.support.v4.app.Fragment;

import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserFriendsApplyFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushUserFriendsApplyActivity extends PushBaseActivity {
    private UserFriendsApplyFragment friendsApplyFragment;

    @Override
    public Fragment createContentFragment() {
        // The fragment is cached, so repeated calls return the same instance with its listener
        // attached.
        if (friendsApplyFragment == null) {
            friendsApplyFragment = new UserFriendsApplyFragment();
            friendsApplyFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return friendsApplyFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
