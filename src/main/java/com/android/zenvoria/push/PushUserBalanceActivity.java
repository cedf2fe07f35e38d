/*
 * Push-opened screen for the user's balance. It hosts one cached UserBalanceFragment, finishes
 * when the fragment's back action fires, supplies a deep blue colour through getColor, and hands
 * each activity result to the fragment after the base class has seen it.
 */
package com.android.zenvoria.push;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.zenvoria.R;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserBalanceFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushUserBalanceActivity extends PushBaseActivity {
    private UserBalanceFragment balanceFragment;

    @Override
    public Fragment createContentFragment() {
        // The fragment is created only on the first call; later calls return the same instance
        // with its listener already attached.
        if (balanceFragment == null) {
            balanceFragment = new UserBalanceFragment();
            balanceFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    // This is the finish overridden in PushBaseActivity, so closing may reopen the
                    // start screen.
                    finish();
                }
            });
        }
        return balanceFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public int getColor() {
        // Resolves the colour resource through the inherited activity context.
        return ContextCompat.getColor(activity, R.color.blue_deep_hard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before the fragment exists is handled only by super.
        if (balanceFragment != null) {
            balanceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
