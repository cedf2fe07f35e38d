/*
 * Hosts the user date-list fragment in a single-container layout, finishing when the fragment
 * reports a back action. Activity results delivered to this activity are passed on to the
 * fragment's own onActivityResult.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserDateListFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserDateListActivity extends BaseActivity {

    private UserDateListFragment dateListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Lazily created and cached, so the instance and its back listener stay the same across
        // calls.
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
        // Results arriving before the fragment exists are not forwarded.
        if (dateListFragment != null) {
            dateListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
