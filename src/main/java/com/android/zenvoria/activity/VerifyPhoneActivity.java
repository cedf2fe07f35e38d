/*
 * Hosts the VerifyPhoneFragment for checking a phone number, configured by an integer code type
 * from the launching intent. initViews reads the codeType extra into a field, and
 * createContentFragment passes it to setVerifyType when first creating the fragment, so the read
 * must come first.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.VerifyPhoneFragment;

/**
 * Description: 手机号验证
 */
public class VerifyPhoneActivity extends BaseActivity {

    public static final String EXTRA_CODE_TYPE = "codeType";

    public static final String EXTRA_CODE_RESULT = "codeResult";

    private VerifyPhoneFragment fragment;

    /**
     * 从其他页面跳转到当前页面需要携带的参数
     */
    private int codeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new VerifyPhoneFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    VerifyPhoneActivity.this.finish();
                }
            });

            fragment.setVerifyType(codeType);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // A missing extra or a null intent leaves the type at 0, the same value an int field
            // starts with.
            codeType = getIntent().getIntExtra(EXTRA_CODE_TYPE, 0);
        }
    }

    @Override
    public void initData() {

    }

}
