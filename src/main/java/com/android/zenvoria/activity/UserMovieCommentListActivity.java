/*
 * Shows the comment list fragment for one user, whose id arrives as the userId extra. initViews
 * copies the extra into a field, and createContentFragment passes it to the fragment's setMovieId
 * on first creation. The id must therefore be read before the fragment is built, and a missing
 * extra leaves it null. Results from launched activities are forwarded to the fragment.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserMovieCommentListFragment;

/**
 * Description: 用户的影评列表
 */
public class UserMovieCommentListActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "userId";

    private UserMovieCommentListFragment fragment;

    /**
     * 从其他页面跳转到当前页面需要携带的参数
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new UserMovieCommentListFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserMovieCommentListActivity.this.finish();
                }
            });

            // Set only once, inside the creation branch; a later change to userId does not reach
            // an existing fragment.
            fragment.setMovieId(userId);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra(EXTRA_USER_ID);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
