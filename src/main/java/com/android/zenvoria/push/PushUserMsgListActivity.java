/*
 * Push-opened screen that hosts one lazily created UserMsgListFragment and finishes when the
 * fragment's back action fires. Its setup hooks are empty.
 */
package com.android.zenvoria.push;

import android.support.v4.app.Fragment;

import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserMsgListFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushUserMsgListActivity extends PushBaseActivity {
    private UserMsgListFragment msgListFragment;

    @Override
    public Fragment createContentFragment() {
        if (msgListFragment == null) {
            msgListFragment = new UserMsgListFragment();
            msgListFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    // Closing goes through PushBaseActivity.finish and its foreground check.
                    finish();
                }
            });
        }
        return msgListFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
