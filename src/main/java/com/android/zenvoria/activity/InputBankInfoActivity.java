/*
 * Hosts an InputBankInfoFragment in a single content container, and the fragment's back action
 * finishes the activity. Activity results delivered here are passed on to that fragment, so it can
 * handle screens it started through this activity.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.InputBankInfoFragment;

public class InputBankInfoActivity extends BaseActivity {

    private InputBankInfoFragment bankInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Created once; onActivityResult forwards to this same instance.
        if (bankInfoFragment == null) {
            bankInfoFragment = new InputBankInfoFragment();
            bankInfoFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return bankInfoFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the fragment exists there is nothing to forward to, so the result is only handled
        // by the base class.
        if (bankInfoFragment != null) {
            bankInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
