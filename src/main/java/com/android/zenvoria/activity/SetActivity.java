/*
 * Hosts the settings screen: it inflates a single-container layout and supplies a SetFragment
 * whose back action closes the activity. The fragment is built lazily on the first call to
 * createContentFragment and kept in a field.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.SetFragment;
import com.android.zenvoria.listener.ActionCallback;

/**
 * 设置
 *
 */
public class SetActivity extends BaseActivity {
    private SetFragment setFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Builds the fragment only once, so later calls return the same instance with the same
        // back listener already attached.
        if (setFragment == null) {
            setFragment = new SetFragment();
            setFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return setFragment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {

    }

}
