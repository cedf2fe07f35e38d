/*
 * Hosts the coupon-center fragment. createContentFragment builds it once with a back action that
 * finishes this screen, and onActivityResult relays each result the activity gets to that
 * fragment.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.CheckCouponCenterFragment;

public class CheckCouponCenterActivity extends BaseActivity {
    private CheckCouponCenterFragment checkCouponCenterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Created once and then reused; the back listener is attached only at creation.
        if (checkCouponCenterFragment == null) {
            checkCouponCenterFragment = new CheckCouponCenterFragment();
            checkCouponCenterFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return checkCouponCenterFragment;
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
        // Forwarding happens after the base class's handling and is skipped while no fragment has
        // been built yet.
        if (checkCouponCenterFragment != null) {
            checkCouponCenterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
