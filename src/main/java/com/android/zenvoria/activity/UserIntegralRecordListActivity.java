/*
 * Hosts a UserIntegralRecordListFragment in the shared frame layout. createContentFragment builds
 * it on first use with a back listener that finishes this activity, and hands back that same
 * instance on every later call. Nothing is read from the intent, and both init hooks are empty.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserIntegralRecordListFragment;

/**
 * Description: 用户积分记录列表
 */
public class UserIntegralRecordListActivity extends BaseActivity {

    private UserIntegralRecordListFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            // Created with no values from the intent, unlike screens that pass extras through
            // setters.
            fragment = new UserIntegralRecordListFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserIntegralRecordListActivity.this.finish();
                }
            });
        }
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

}
