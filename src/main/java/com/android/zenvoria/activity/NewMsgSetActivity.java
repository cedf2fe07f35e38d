/*
 * Hosts NewMsgSetFragment in the shared single-container layout, building it once when first
 * requested and closing the activity when the fragment calls back.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.NewMsgSetFragment;

/**
 * 新消息提醒
 */
public class NewMsgSetActivity extends BaseActivity {
    private NewMsgSetFragment msgSetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built once and reused, so repeated calls return the same fragment and never stack a
        // second back listener.
        if (msgSetFragment == null) {
            msgSetFragment = new NewMsgSetFragment();
            msgSetFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return msgSetFragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
