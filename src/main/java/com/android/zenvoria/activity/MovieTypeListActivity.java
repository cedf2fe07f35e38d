/*
 * Hosts MovieTypeListFragment in the shared single-container layout, building it once when first
 * requested with a back callback that finishes the activity.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.MovieTypeListFragment;

/**
 * 影讯类型列表
 */
public class MovieTypeListActivity extends BaseActivity {
    private MovieTypeListFragment typeListFragment;
    /**
     * Key name for a result extra; this class defines it but neither reads nor writes it.
     */
    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built once and reused, so repeated calls return the same fragment with a single back
        // listener.
        if (typeListFragment == null) {
            typeListFragment = new MovieTypeListFragment();
            typeListFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return typeListFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {

    }
}
