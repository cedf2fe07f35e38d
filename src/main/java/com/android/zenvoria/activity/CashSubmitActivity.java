/*
 * Hosts the cash submit fragment in a plain content layout. createContentFragment builds it once
 * with a back action that finishes this screen, and onActivityResult passes every result the
 * activity receives on to it after the base handling.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.CashSubmitFragment;

public class CashSubmitActivity extends BaseActivity {
    private CashSubmitFragment cashSubmitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // The null check keeps one fragment for the activity's life, so repeated calls return the
        // same instance with its back listener already set.
        if (cashSubmitFragment == null) {
            cashSubmitFragment = new CashSubmitFragment();
            cashSubmitFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return cashSubmitFragment;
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
        // Results that arrive before the fragment exists are not forwarded.
        if (cashSubmitFragment != null) {
            cashSubmitFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
