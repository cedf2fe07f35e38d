/*
 * Hosts the UserMsgListFragment in the shared frame layout, creating it on the first call to
 * createContentFragment and reusing it afterwards. Its back listener finishes this activity; no
 * extras are read and the init hooks are empty.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserMsgListFragment;

/**
 * Description: 用户消息列表
 */
public class UserMsgListActivity extends BaseActivity {

    private UserMsgListFragment fragment;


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
            fragment = new UserMsgListFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserMsgListActivity.this.finish();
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
