/*
 * Hosts a bank list in a single content fragment. initViews reads the selected id from the
 * starting intent under EXTRA_SELECT_ID. createContentFragment builds the fragment once, passes
 * that id on as the selected code and makes its back action finish this screen.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.BankListFragment;

/**
 * 银行列表页面
 */
public class BankListActivity extends BaseActivity {
    public static final String EXTRA_SELECT_ID = "selectId";
    public static final String EXTRA_RESULT = "result";
    private String selectId;
    private BankListFragment bankListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built only once and then reused. selectId is copied in at creation, so a null selectId
        // at that moment, or any later change, is not seen by the fragment.
        if (bankListFragment == null) {
            bankListFragment = new BankListFragment();
            bankListFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            bankListFragment.setSelectedCode(selectId);
        }
        return bankListFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        }
    }

    @Override
    public void initData() {

    }
}
