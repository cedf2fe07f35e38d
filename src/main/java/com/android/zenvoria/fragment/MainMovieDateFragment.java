/*
 * Hosts MovieDateFragment as a single lazily created child. The stored dateIndex is passed to the
 * child when it is created, and selectDate forwards later changes. initViews calls
 * onDateSetSuccess on the child, and hidden-state changes are passed to it once it exists.
 */
package com.android.zenvoria.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseMainFragment;
import com.android.zenvoria.log.Logger;

public class MainMovieDateFragment extends BaseMainFragment {

    private MovieDateFragment movieDateFragment;
    private int dateIndex;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.fragment_main_movie_date, container, false);
    }

    /**
     * Read only when the child is first created; after that, use selectDate.
     */
    public void setDateIndex(int dateIndex) {
        this.dateIndex = dateIndex;
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_main_movie_date_control;
    }

    @Override
    public Fragment getHomeFragment() {
        if (movieDateFragment == null) {
            movieDateFragment = new MovieDateFragment();
            // Passes the initial dateIndex to the child through setPendingMsgCount.
            movieDateFragment.setPendingMsgCount(dateIndex);
        }
        return movieDateFragment;
    }

    @Override
    public void initViews() {
        if (movieDateFragment != null) {
            movieDateFragment.onDateSetSuccess();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("hidden big: " + hidden);
        if (movieDateFragment != null) {
            movieDateFragment.onHiddenChanged(hidden);
        }
    }

    public void selectDate(int dateIndex) {
        if (movieDateFragment != null) {
            // Ignored until the child exists, so an index chosen earlier only takes effect through
            // setDateIndex.
            movieDateFragment.setMsgCountBadge(dateIndex);
        }
    }
}
