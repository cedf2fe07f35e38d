/*
 * Hosts an IndustryListFragment in a single content container. Whether the list includes an "all"
 * option and which entry starts selected both come from the intent, and the fragment's back action
 * finishes the activity.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.IndustryListFragment;

public class IndustryListActivity extends BaseActivity {

    public static final String EXTRA_SELECT_ID = "selectId";

    public static final String EXTRA_HAS_TYPE_ALL = "hasTypeAll";

    public static final String EXTRA_RESULT = "result";

    private String selectId;

    private boolean hasTypeAll;

    private IndustryListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built once and reused; selectId and hasTypeAll are copied only at creation, so the
        // intent values reach the fragment only if initViews ran before this first call.
        if (listFragment == null) {
            listFragment = new IndustryListFragment();
            listFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            listFragment.setSelectedCode(selectId);
            listFragment.setIncludeAll(hasTypeAll);
        }
        return listFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // A missing extra leaves selectId null and hasTypeAll false.
            selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
            hasTypeAll = getIntent().getBooleanExtra(EXTRA_HAS_TYPE_ALL, false);
        }
    }

    @Override
    public void initData() {
        // 无需处理
    }

}
