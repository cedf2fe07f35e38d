/*
 * Hosts PublishRedPackageFragment in one of three publish modes taken from the EXTRA_PUBLISH_TYPE
 * intent extra. initViews reads the mode and createContentFragment passes it to the new fragment,
 * so the mode arrives only if initViews ran first. Activity results are passed on to the fragment,
 * and its back callback finishes the activity.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.PublishRedPackageFragment;

/**
 * 发布红包
 */
public class PublishRedPackageActivity extends BaseActivity {
    private PublishRedPackageFragment publishFragment;
    /**
     * One of the PUBLISH_TYPE constants; it is 1 when the extra is missing, and stays 0 if there
     * is no intent at all.
     */
    private int publishType;
    public static final int PUBLISH_TYPE_1 = 1;
    public static final int PUBLISH_TYPE_2 = 2;
    public static final int PUBLISH_TYPE_3 = 3;
    public static final String EXTRA_PUBLISH_TYPE = "publishType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (publishFragment == null) {
            publishFragment = new PublishRedPackageFragment();
            publishFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The mode is copied in only when the fragment is first built; later changes to
            // publishType do not reach it.
            publishFragment.setAction(publishType);
        }
        return publishFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 1);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the fragment exists go only to the base handling and are not
        // delivered to the fragment.
        if (publishFragment != null) {
            publishFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
