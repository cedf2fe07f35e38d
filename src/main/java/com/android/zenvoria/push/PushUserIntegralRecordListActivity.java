/*
 * Push-opened screen that hosts one lazily created UserIntegralRecordListFragment and closes when
 * that fragment signals back. Its setup hooks are empty.
 */
package com.android.zenvoria.push;

import android.support.v4.app.Fragment;

import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserIntegralRecordListFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushUserIntegralRecordListActivity extends PushBaseActivity {
    private UserIntegralRecordListFragment integralRecordFragment;

    @Override
    public Fragment createContentFragment() {
        // The fragment is created once and reused, so its back listener is attached only once.
        if (integralRecordFragment == null) {
            integralRecordFragment = new UserIntegralRecordListFragment();
            integralRecordFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return integralRecordFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
