/*
 * Hosts a user-info fragment for the user id passed in the launching intent, closing the activity
 * from the fragment's back action. initViews reads the id, createContentFragment hands it to the
 * fragment when first building it, and activity results are forwarded to the fragment.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserInfoFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserInfoActivity extends BaseActivity {
    public final static String EXTRA_USER_ID = "userId";

    private UserInfoFragment userInfoFragment;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (userInfoFragment == null) {
            userInfoFragment = new UserInfoFragment();
            userInfoFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // Copied only at first creation: the id must already have been read, and a missing
            // extra passes null.
            userInfoFragment.setUserId(userId);
        }
        return userInfoFragment;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after the fragment exists; earlier ones stop here.
        if (userInfoFragment != null) {
            userInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
