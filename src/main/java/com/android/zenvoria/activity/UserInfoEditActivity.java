/*
 * Hosts a UserInfoEditFragment in the shared frame layout and lets the fragment close this screen.
 * The boolean extra read from the launching intent in initViews is handed to the fragment's
 * setFinishAfterSave only when the fragment is first created. initViews must therefore run before
 * createContentFragment for the flag to arrive; otherwise the fragment gets false. Results from
 * launched activities are passed straight through to the fragment.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserInfoEditFragment;

/**
 * Description: 用户个人信息编辑
 */
public class UserInfoEditActivity extends BaseActivity {

    /**
     * 是否跳转到日期设置
     */
    public static final String EXTRA_GOTO_DATE_SET = "isGotoDateSet";

    private UserInfoEditFragment fragment;
    /**
     * 是否跳转到日期设置
     */
    private boolean gotoDateSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // The fragment is built once; later calls return the same instance with its listener and
        // flag already set.
        if (fragment == null) {
            fragment = new UserInfoEditFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserInfoEditActivity.this.finish();
                }
            });

            fragment.setFinishAfterSave(gotoDateSet);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            gotoDateSet = getIntent().getBooleanExtra(EXTRA_GOTO_DATE_SET, false);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive before createContentFragment has built the fragment are dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
