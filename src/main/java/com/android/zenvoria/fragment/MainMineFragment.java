/*
 * Hosts MineFragment as a single lazily created child and hands it the StringCallback set on this
 * host. initViews asks the child to refresh its data once the child exists.
 */
package com.android.zenvoria.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseMainFragment;
import com.android.zenvoria.listener.StringCallback;

public class MainMineFragment extends BaseMainFragment {

    private MineFragment mineFragment;
    private StringCallback callback;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.fragment_main_mine, container, false);
    }

    /**
     * Must be called before the first getHomeFragment; calling it later does not reach a child
     * that already exists.
     */
    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_main_mine_control;
    }

    @Override
    public Fragment getHomeFragment() {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            // The callback is handed over only at creation, and may still be null at that point.
            mineFragment.setListener(callback);
        }
        return mineFragment;
    }

    @Override
    public void initViews() {
        if (mineFragment != null) {
            mineFragment.refreshData();
        }
    }

    @Override
    public void initView2() {
        applyStatusBarPadding();
    }

    @Override
    public void initData() {
    }
}
