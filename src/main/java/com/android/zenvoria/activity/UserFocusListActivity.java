/*
 * Hosts the user focus-list fragment in a single-container layout; the fragment's back action
 * finishes the activity. It reads no intent extras and does not forward activity results.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserFocusListFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserFocusListActivity extends BaseActivity {
    private UserFocusListFragment focusListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Created on the first call and reused afterwards, so the back listener is attached only
        // once.
        if (focusListFragment == null) {
            focusListFragment = new UserFocusListFragment();
            focusListFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return focusListFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
