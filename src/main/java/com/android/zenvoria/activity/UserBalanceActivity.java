/*
 * Hosts the user balance fragment in a single-container layout, closing the activity from the
 * fragment's back action. It overrides getColor to supply a deep blue color resource and forwards
 * every activity result to the fragment once the fragment has been created.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserBalanceFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserBalanceActivity extends BaseActivity {

    private UserBalanceFragment balanceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built once and cached, so each call returns the same fragment with the same back
        // listener.
        if (balanceFragment == null) {
            balanceFragment = new UserBalanceFragment();
            balanceFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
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
        // Resolved through ContextCompat, which picks the right color lookup for the running
        // platform level.
        return ContextCompat.getColor(activity, R.color.blue_deep_hard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before the fragment exists are not forwarded.
        if (balanceFragment != null) {
            balanceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
