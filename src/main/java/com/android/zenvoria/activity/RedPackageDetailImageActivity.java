/*
 * Hosts RedPackageDetailImageFragment for the id and title given in intent extras. initViews reads
 * both and createContentFragment passes them to the new fragment, so they arrive only if initViews
 * ran first. The system back key and activity results are both passed on to the fragment, and its
 * back callback is what finishes the activity.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.RedPackageDetailImageFragment;

/**
 * 红包图片详情
 */
public class RedPackageDetailImageActivity extends BaseActivity {
    private RedPackageDetailImageFragment imageFragment;
    public static final String EXTRA_RED_PACKAGE_ID = "redPackageId";
    public static final String EXTRA_TITLE = "title";
    private String redPackageId, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (imageFragment == null) {
            imageFragment = new RedPackageDetailImageFragment();
            imageFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // Title and id are copied in only when the fragment is first built; either is null if
            // its extra was missing.
            imageFragment.setTitle(title);
            imageFragment.setPackageId(redPackageId);
        }
        return imageFragment;
    }

    @Override
    public void initViews() {
        // Each extra is read on its own, so one can be present while the other is null.
        if (getIntent() != null) {
            redPackageId = getIntent().getStringExtra(EXTRA_RED_PACKAGE_ID);
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // The back key goes to the fragment, which can call its back listener to finish; default
        // back handling runs only if the fragment was never created.
        if (imageFragment != null) {
            imageFragment.onBackClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the fragment exists go only to the base handling.
        if(imageFragment != null) {
            imageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
