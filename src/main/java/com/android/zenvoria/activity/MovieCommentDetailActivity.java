/*
 * Hosts MovieCommentDetailFragment in the shared single-container layout and leaves the decision
 * to close the screen to that fragment. The fragment is built once when first requested and gets a
 * back callback that finishes the activity, and the system back key is sent to the fragment as
 * well.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.MovieCommentDetailFragment;

/**
 * 影讯互动贴详情
 */
public class MovieCommentDetailActivity extends BaseActivity {
    private MovieCommentDetailFragment detailFragment;

    /**
     * Key strings for extras about what changed on the comment; this class only defines them and
     * does not read or write any of them itself.
     */
    public static final String EXTRA_IS_DELETE_COMMENT = "isDeleteComment"; // 是否删除了当前评论
    public static final String EXTRA_IS_OPERA_REPLY = "isOperaReply"; // 是否评论过当前评论
    public static final String EXTRA_REPLY_COUNT = "replyCount"; // 回复数
    public static final String EXTRA_IS_OPERA_PRAISE = "isOperaPraise"; // 是否点过赞
    public static final String EXTRA_PRAISE_COUNT = "praiseCount"; // 点赞数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // The fragment is built once and reused, so repeated calls return the same instance with a
        // single back listener.
        if (detailFragment == null) {
            detailFragment = new MovieCommentDetailFragment();
            detailFragment.setBackListener(new ActionCallback() {

                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return detailFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // The back key is handed to the fragment, which can call its back listener to finish;
        // default back handling runs only if the fragment was never created.
        if (detailFragment != null) {
            detailFragment.onBackClick();
        } else {
            super.onBackPressed();
        }
    }
}
