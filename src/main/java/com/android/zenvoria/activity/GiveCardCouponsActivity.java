/*
 * Hosts the give-card-coupons fragment for a target user. initViews reads the user id from the
 * intent, and createContentFragment builds the fragment once with that id and a back action that
 * finishes this screen. onActivityResult forwards every result to the fragment.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.GiveCardCouponsFragment;

public class GiveCardCouponsActivity extends BaseActivity {
    private GiveCardCouponsFragment giveCardCouponsFragment;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (giveCardCouponsFragment == null) {
            giveCardCouponsFragment = new GiveCardCouponsFragment();
            giveCardCouponsFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // Copied only when the fragment is first built, so the id has to be read before the
            // first createContentFragment call.
            giveCardCouponsFragment.setTargetUserId(userId);
        }
        return giveCardCouponsFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // Read under FriendVerifyActivity.EXTRA_USER_ID, so callers must put the id under that
            // key; without the extra it stays null.
            userId = getIntent().getStringExtra(FriendVerifyActivity.EXTRA_USER_ID);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (giveCardCouponsFragment != null) {
            giveCardCouponsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
