/*
 * Push-opened screen that hosts a cached UserDateListFragment. The fragment's back action finishes
 * the activity, and each activity result goes to the fragment after the base class has handled it.
 */
package com.android.zenvoria.push;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserDateListFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushUserDateListActivity extends PushBaseActivity {
    private UserDateListFragment dateListFragment;

    @Override
    public Fragment createContentFragment() {
        // The fragment and its back listener are created once, on the first call.
        if (dateListFragment == null) {
            dateListFragment = new UserDateListFragment();
            dateListFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return dateListFragment;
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
        // Until the fragment has been created, results stop at super.
        if (dateListFragment != null) {
            dateListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
