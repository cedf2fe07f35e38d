/*
 * Hosts the discovery screen as a single lazily created DiscoveryFragment, and gives
 * BaseMainFragment its layout and container id. initViews refreshes the child's content and
 * activity results are forwarded to it, in both cases only once the child exists.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseMainFragment;

public class MainDiscoveryFragment extends BaseMainFragment {

    private DiscoveryFragment discoveryFragment;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.fragment_main_discovery, container, false);
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_main_discovery_control;
    }

    @Override
    public Fragment getHomeFragment() {
        // Created once and returned again on every later call.
        if (discoveryFragment == null) {
            discoveryFragment = new DiscoveryFragment();
        }
        return discoveryFragment;
    }

    @Override
    public void initViews() {
        if (discoveryFragment != null) {
            // Does nothing until getHomeFragment has created the child.
            discoveryFragment.refreshChildren();
        }
    }

    @Override
    public void initView2() {
        applyStatusBarPadding();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (discoveryFragment != null) {
            discoveryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
