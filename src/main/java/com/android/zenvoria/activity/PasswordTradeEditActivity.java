/*
 * Hosts PasswordTradeEditFragment in a mode read from the EXTRA_EDIT_TYPE intent extra. initViews
 * reads the mode and createContentFragment passes it to the new fragment, so the mode arrives only
 * if initViews ran first.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.PasswordTradeEditFragment;

/**
 * 交易密码编辑
 */
public class PasswordTradeEditActivity extends BaseActivity {
    private PasswordTradeEditFragment editFragment;
    public static final String EXTRA_EDIT_TYPE = "editType";
    /**
     * Set to 0 when the intent lacks EXTRA_EDIT_TYPE, and keeps its default of 0 when there is no
     * intent.
     */
    private int editType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (editFragment == null) {
            editFragment = new PasswordTradeEditFragment();
            editFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The mode is copied in only when the fragment is first built; later changes to
            // editType do not reach it.
            editFragment.setMode(editType);

        }
        return editFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, 0);
        }
    }

    @Override
    public void initData() {

    }
}
