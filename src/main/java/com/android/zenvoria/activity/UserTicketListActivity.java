/*
 * Hosts the UserTicketListFragment in the shared frame layout. createContentFragment builds it on
 * first use with a back listener that finishes this activity. onActivityResult hands every result
 * to that same instance once it exists, and nothing is read from the intent.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserTicketListFragment;

/**
 * Description: 用户的电影票列表
 */
public class UserTicketListActivity extends BaseActivity {

    private UserTicketListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            // Kept in a field so onActivityResult can reach the instance that is on screen.
            fragment = new UserTicketListFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserTicketListActivity.this.finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that come in before the fragment exists are not kept for later.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
