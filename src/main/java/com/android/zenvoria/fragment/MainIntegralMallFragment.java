/*
 * Hosts IntegralMallFragment as a single lazily created child in its own container. initViews
 * calls the child's refreshPage, which runs a full uncached reload of tabs, banners, notices and
 * pages. Hidden-state changes and activity results are passed to the child once it exists.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseMainFragment;

public class MainIntegralMallFragment extends BaseMainFragment {

    private IntegralMallFragment integralMallFragment;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.fragment_main_integral_mall, container, false);
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_main_integral_mall_control;
    }

    @Override
    public Fragment getHomeFragment() {
        if (integralMallFragment == null) {
            // Created once and reused; the forwarding methods below skip their call while it is
            // null.
            integralMallFragment = new IntegralMallFragment();
        }
        return integralMallFragment;
    }

    @Override
    public void initViews() {
        if (integralMallFragment != null) {
            integralMallFragment.refreshPage();
        }
    }

    @Override
    public void initView2() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (integralMallFragment != null) {
            // Passed on so the child sees its host's visibility changes.
            integralMallFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (integralMallFragment != null) {
            integralMallFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
