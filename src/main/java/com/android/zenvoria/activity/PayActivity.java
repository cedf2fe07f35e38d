/*
 * Hosts PayFragment for the pay type given in the EXTRA_PAY_TYPE intent extra. initViews checks
 * that type before any payment starts: with no type the screen closes, and without a stored pay
 * password any type other than PAY_TYPE_2 leads to password setup instead. The accepted type is
 * passed to the fragment when it is built, and activity results are passed on to it.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.PayFragment;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.UserPrefs;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity {
    private PayFragment payFragment;
    /**
     * One of the PAY_TYPE constants; 0 means no type was supplied.
     */
    private int payType; // 支付类型
    public static final int PAY_TYPE_1 = 1;
    public static final int PAY_TYPE_2 = 2;
    public static final int PAY_TYPE_3 = 3;
    public static final int PAY_TYPE_4 = 4;
    public static final String EXTRA_PAY_TYPE = "payType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (payFragment == null) {
            payFragment = new PayFragment();
            payFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The pay mode is copied in only when the fragment is first built, so it reflects
            // payType as set by initViews before then.
            payFragment.setPayMode(payType);
        }
        return payFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            payType = getIntent().getIntExtra(EXTRA_PAY_TYPE, 0);
        }
        // 0 comes from a missing extra or a missing intent, and the screen closes. For any other
        // type except PAY_TYPE_2 a stored pay password is required: for example payType 3 with no
        // password opens password setup and closes this screen, while payType 2 carries on without
        // a password.
        if (payType == 0) {
            finish();
        } else if(payType != PayActivity.PAY_TYPE_2 && !UserPrefs.hasPayPassword(activity)) {
            ActivityNavigator.openPasswordSet(activity);
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payFragment != null) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
