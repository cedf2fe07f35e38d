/*
 * Hosts MovieDetailFragment for the movie whose id arrives in the EXTRA_MOVIE_ID intent extra.
 * initViews reads the id and createContentFragment passes it to the new fragment, so the id
 * reaches the fragment only if initViews ran first. Activity results are passed on to the
 * fragment, and its back callback finishes the activity.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.MovieDetailFragment;

/**
 * 影讯详情
 */
public class MovieDetailActivity extends BaseActivity {
    private MovieDetailFragment detailFragment;
    /**
     * Stays null when the intent lacks EXTRA_MOVIE_ID.
     */
    private String movieId;
    public static final String EXTRA_MOVIE_ID = "movieId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (detailFragment == null) {
            detailFragment = new MovieDetailFragment();
            detailFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The id is copied in only when the fragment is first built, so later changes to
            // movieId do not reach it.
            detailFragment.setMovieId(movieId);
        }
        return detailFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            movieId = getIntent().getStringExtra(EXTRA_MOVIE_ID);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the fragment exists go only to the base handling.
        if (detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
