/*
 * Hosts the change-phone fragment in a plain content layout. createContentFragment builds it once
 * and gives it a back action that finishes this screen; no views or data are set up here.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.ChangePhoneFragment;

public class ChangePhoneActivity extends BaseActivity {
    private ChangePhoneFragment changePhoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Later calls return the same fragment with its back listener already attached, rather
        // than creating another.
        if (changePhoneFragment == null) {
            changePhoneFragment = new ChangePhoneFragment();
            changePhoneFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return changePhoneFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
