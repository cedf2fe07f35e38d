/*
 * Hosts PublishMovieCommentFragment for the movie whose id arrives in the EXTRA_MOVIE_ID intent
 * extra. initViews reads the id and createContentFragment passes it to the new fragment, so the id
 * arrives only if initViews ran first. Activity results are passed on to the fragment, and its
 * back callback finishes the activity.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.PublishMovieCommentFragment;

/**
 * 发布影讯互动帖
 */
public class PublishMovieCommentActivity extends BaseActivity {
    private PublishMovieCommentFragment publishFragment;
    private String movieId;
    public static final String EXTRA_MOVIE_ID = "movieId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (publishFragment == null) {
            publishFragment = new PublishMovieCommentFragment();
            publishFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The id is copied in only when the fragment is first built, and it is null when the
            // intent lacks the extra.
            publishFragment.setMovieId(movieId);
        }
        return publishFragment;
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
        // Results that arrive before the fragment exists go only to the base handling and never
        // reach the fragment.
        if (publishFragment != null) {
            publishFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
