/*
 * Hosts the give-integral fragment aimed at one user. The user id comes from the starting intent
 * in initViews. The fragment is built once with that id as its target and finishes this screen on
 * back, and results that reach the activity are passed on to it.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.GiveIntegralFragment;

public class GiveIntegralActivity extends BaseActivity {
    private GiveIntegralFragment giveIntegralFragment;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (giveIntegralFragment == null) {
            giveIntegralFragment = new GiveIntegralFragment();
            giveIntegralFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            giveIntegralFragment.setTargetUserId(userId);
        }
        return giveIntegralFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // Shares FriendVerifyActivity's extra key; a missing extra leaves userId null.
            userId = getIntent().getStringExtra(FriendVerifyActivity.EXTRA_USER_ID);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the fragment after the base handling, unless no fragment has been
        // built yet.
        if (giveIntegralFragment != null) {
            giveIntegralFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
