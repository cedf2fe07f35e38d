/*
 * Hosts the friend verification fragment for one user. initViews takes the user id from
 * EXTRA_USER_ID in the starting intent. createContentFragment builds the fragment once, gives it
 * that id as the friend id and finishes this screen on its back action.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.FriendVerifyFragment;

public class FriendVerifyActivity extends BaseActivity {
    /**
     * GiveCardCouponsActivity and GiveIntegralActivity also use this as their extra key, so
     * changing it changes what they read.
     */
    public static final String EXTRA_USER_ID = "userId";

    private FriendVerifyFragment friendVerifyFragment;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (friendVerifyFragment == null) {
            friendVerifyFragment = new FriendVerifyFragment();
            friendVerifyFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            friendVerifyFragment.setFriendId(userId);
        }
        return friendVerifyFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra(EXTRA_USER_ID);
        }
    }

    @Override
    public void initData() {

    }
}
