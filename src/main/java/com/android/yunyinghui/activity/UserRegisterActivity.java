package com.android.yunyinghui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.yunyinghui.R;
import com.android.yunyinghui.base.BaseActivity;
import com.android.yunyinghui.fragment.UserRegisterFragment;
import com.android.yunyinghui.listener.OnFinishListener;

import qiu.niorgai.a.a_2;

public class UserRegisterActivity extends BaseActivity {

    public static final String EXTRA_IS_GOTO_USER_INFO = "isGotoUserInfo";

    private UserRegisterFragment registerFragment;

    private boolean isGotoUserInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content_normal);
        a_2.c(currentActivity);
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        if (registerFragment == null) {
            registerFragment = new UserRegisterFragment();
            registerFragment.setOnFinishListener(new OnFinishListener() {

                @Override
                public void onFinish() {
                    finish();
                }
            });
            // The flag is copied only once, at creation. If getFragment runs before initData, the
            // fragment always receives false.
            registerFragment.setGotoUserInfo(isGotoUserInfo);
        }
        return registerFragment;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs right after super.finish(), so the closing transition uses these animations
        // instead of the default ones.
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // If the extra is absent, the flag stays false.
            isGotoUserInfo = getIntent().getBooleanExtra(EXTRA_IS_GOTO_USER_INFO, false);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
