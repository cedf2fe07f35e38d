/*
 * Hosts RedPackageDetailFragment for the id in the EXTRA_RED_PACKAGE_ID intent extra. initViews
 * reads the id and createContentFragment passes it to the new fragment, so the id arrives only if
 * initViews ran first; the fragment's back callback finishes the activity.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.RedPackageDetailFragment;

/**
 * 红包详情页
 */
public class RedPackageDetailActivity extends BaseActivity {
    private RedPackageDetailFragment detailFragment;
    public static final String EXTRA_RED_PACKAGE_ID = "redPackageId";
    private String redPackageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (detailFragment == null) {
            detailFragment = new RedPackageDetailFragment();
            detailFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The id is copied in only when the fragment is first built, so later changes to
            // redPackageId do not reach it.
            detailFragment.setRedPacketId(redPackageId);
        }
        return detailFragment;
    }

    @Override
    public void initViews() {
        // Stays null when the intent lacks the extra, and the fragment then receives null.
        if (getIntent() != null) {
            redPackageId = getIntent().getStringExtra(EXTRA_RED_PACKAGE_ID);
        }
    }

    @Override
    public void initData() {

    }

}
