/*
 * Hosts the user card-coupons fragment in a single-container layout, and the fragment's back
 * action finishes the activity. It reads no intent extras and does not forward activity results to
 * the fragment.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserCardCouponsFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserCardCouponsActivity extends BaseActivity {

    private UserCardCouponsFragment couponsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Created lazily on the first call and reused afterwards, so the back listener is attached
        // exactly once.
        if (couponsFragment == null) {
            couponsFragment = new UserCardCouponsFragment();
            couponsFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return couponsFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
