/*
 * Shows the UserIntegralFragment inside the shared frame layout, creating it lazily in
 * createContentFragment. The activity closes when the fragment's back listener fires. It also
 * overrides getColor with a deep blue color resource, and initViews and initData have nothing to
 * set up.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserIntegralFragment;

/**
 * Description: 用户积分
 */
public class UserIntegralActivity extends BaseActivity {

    private UserIntegralFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new UserIntegralFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserIntegralActivity.this.finish();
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
        return ContextCompat.getColor(activity, R.color.blue_deep_hard);
    }

}
