/*
 * Hosts MovieNewsFragment as a single lazily created child in its own container. initViews calls
 * the child's refreshAll once it exists; unlike the other hosts, initView2 applies no status bar
 * padding.
 */
package com.android.zenvoria.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseMainFragment;

public class MainMovieNewsFragment extends BaseMainFragment {

    private MovieNewsFragment movieNewsFragment;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater
                .inflate(R.layout.fragment_main_movie_news, container, false);
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_main_movie_news_control;
    }

    @Override
    public Fragment getHomeFragment() {
        if (movieNewsFragment == null) {
            movieNewsFragment = new MovieNewsFragment();
        }
        return movieNewsFragment;
    }

    @Override
    public void initViews() {
        if (movieNewsFragment != null) {
            // Skipped until getHomeFragment has created the child.
            movieNewsFragment.refreshAll();
        }
    }

    @Override
    public void initView2() {
    }

    @Override
    public void initData() {
    }
}
