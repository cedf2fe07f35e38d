/*
 * Hosts MovieStoreListFragment in the shared single-container layout, building it once when first
 * requested and giving it a back callback that finishes the activity.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.MovieStoreListFragment;

/**
 * 影讯门店列表
 */
public class MovieStoreListActivity extends BaseActivity {
    private MovieStoreListFragment storeListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built once and reused, so repeated calls return the same fragment with a single back
        // listener that closes this screen.
        if (storeListFragment == null) {
            storeListFragment = new MovieStoreListFragment();
            storeListFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return storeListFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
