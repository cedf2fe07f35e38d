/*
 * Hosts the UserVipLevelFragment in the shared frame layout and finishes when the fragment's back
 * listener fires. Like the integral screen, it returns the deep blue color from getColor. The
 * fragment is created lazily and reused, and no extras or results are handled.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserVipLevelFragment;

/**
 * Description: 用户会员等级
 */
public class UserVipLevelActivity extends BaseActivity {

    private UserVipLevelFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new UserVipLevelFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserVipLevelActivity.this.finish();
                }
            });
        }
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getColor() {
        // Looked up on every call through ContextCompat, which handles the API-level differences
        // in reading a color.
        return ContextCompat.getColor(activity, R.color.blue_deep_hard);
    }

}
