package com.android.yunyinghui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.yunyinghui.R;
import com.android.yunyinghui.base.BaseActivity;
import com.android.yunyinghui.listener.OnFinishListener;
import com.android.yunyinghui.fragment.SystemMsgListFragment;

public class SystemMsgListActivity extends BaseActivity {

    private SystemMsgListFragment msgListFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment getFragment() {
        // The fragment is built once and cached. Repeated calls return the same instance with a
        // single finish listener attached.
        if (msgListFragment == null) {
            msgListFragment = new SystemMsgListFragment();
            msgListFragment.setOnFinishListener(new OnFinishListener() {

                @Override
                public void onFinish() {
                    // When the fragment asks to finish, this host activity closes.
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
