/*
 * A screen that hosts the system message list. The activity builds that list as its only content
 * fragment and ends itself when the list asks to go back.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.SystemMsgListFragment;

/**
 * The content fragment is created lazily on the first createContentFragment call and reused
 * afterwards, so the back listener is attached only once.
 */
public class SystemMsgListActivity extends BaseActivity {

    private SystemMsgListFragment msgListFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (msgListFragment == null) {
            msgListFragment = new SystemMsgListFragment();
            // Going back from the list simply finishes this activity.
            msgListFragment.setBackListener(new ActionCallback() {

                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return msgListFragment;
    }

    @Override
    public void initData() {}

    @Override
    public void initViews() {}
}
