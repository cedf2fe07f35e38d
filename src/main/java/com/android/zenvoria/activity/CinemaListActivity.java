/*
 * Shows a cinema list in one content fragment. initViews reads the current cinema id from
 * EXTRA_CINEMA_ID in the starting intent. createContentFragment builds the fragment once, marks
 * that id as selected and finishes this screen on its back action.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.CinemaListFragment;

/**
 * 影院列表页面
 */
public class CinemaListActivity extends BaseActivity {
    public static final String EXTRA_CINEMA_ID = "cinemaId";
    public static final String EXTRA_CINEMA_NAME = "cinemaName";
    private CinemaListFragment cinemaListFragment;
    /**
     * Stays null when the intent carries no such extra.
     */
    private String cinemaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (cinemaListFragment == null) {
            cinemaListFragment = new CinemaListFragment();
            cinemaListFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The id is copied in at creation only, so initViews must have run before the first
            // call for the selection to show.
            cinemaListFragment.setSelectedCinemaId(cinemaId);
        }
        return cinemaListFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            cinemaId = getIntent().getStringExtra(EXTRA_CINEMA_ID);
        }
    }

    @Override
    public void initData() {

    }
}
