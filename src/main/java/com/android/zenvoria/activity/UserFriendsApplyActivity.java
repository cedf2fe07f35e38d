/*
 * Hosts the friend-apply fragment in a single-container layout; the fragment's back action
 * finishes the activity. It reads no intent extras and does not forward activity results.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserFriendsApplyFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserFriendsApplyActivity extends BaseActivity {

    private UserFriendsApplyFragment friendsApplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Created on the first call and cached, so repeated calls return the same fragment and
        // back listener.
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
