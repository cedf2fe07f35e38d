/*
 * Hosts the UserLoginFragment over a normal content layout with a translucent status bar, and
 * slides it out downward on close. The isGotoUserInfo extra read in initViews is passed to the
 * fragment's setBindAfterLogin only when the fragment is first created, so it takes effect only if
 * initViews ran first. Results for request code 111 that come back with RESULT_OK are unpacked
 * into an SsoBean and handed to the fragment; any other request code or result is ignored here.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.yo.umsharelibrary.SsoBean;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserLoginFragment;
import com.android.zenvoria.utils.AppUtils;

import qiu.niorgai.statusbar.StatusBarCompat;

/**
 * Description: 用户登录页面，关闭时执行 bottom_out_anim 动画
 **/
public class UserLoginActivity extends BaseActivity {

    /**
     * 是否跳转到用户个人信息界面
     */
    public static final String EXTRA_GOTO_USER_INFO = "isGotoUserInfo";

    private UserLoginFragment fragment;
    /**
     * 是否跳转到个人信息界面
     */
    private boolean gotoUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content_normal);

        StatusBarCompat.setTranslucentStatusBar(activity);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new UserLoginFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserLoginActivity.this.finish();
                }
            });

            fragment.setBindAfterLogin(gotoUserInfo);
        }
        return fragment;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the close uses fade_no for the screen coming back and
        // bottom_out_anim for this one. The fragment's back listener also ends up here.
        overridePendingTransition(R.anim.fade_no,R.anim.bottom_out_anim);
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            gotoUserInfo = getIntent().getBooleanExtra(EXTRA_GOTO_USER_INFO, false);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 111: {
                // 第三方 SSO 授权返回
                if (data != null) {
                    AppUtils.showToast(activity, "已授权");
                    SsoBean appShare = (SsoBean) data.getSerializableExtra("ssoBean");
                    // A result with no ssoBean extra, like a null intent, shows the failure toast
                    // instead of reaching the fragment.
                    if (appShare != null) {
                        fragment.setShareLoginInfo(appShare);
                    } else {
                        AppUtils.showToast(activity, "登录失败...");
                    }
                } else {
                    AppUtils.showToast(activity, "登录失败...");
                }
                break;
            }

            default:
                break;
        }
    }
}
