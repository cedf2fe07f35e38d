/*
 * Push-opened screen that shows one red package's detail. It hosts a RedPackageDetailFragment,
 * passes it the id read from the launching intent's "redPackageId" extra, and finishes when the
 * fragment's back action fires.
 */
package com.android.zenvoria.push;

import android.support.v4.app.Fragment;

import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.RedPackageDetailFragment;

/**
 * 推送消息 - 切换Fragment的Activity
 */
public class PushRedPackageDetailActivity extends PushBaseActivity {
    private RedPackageDetailFragment redPackageDetailFragment;
    private String redPackageId;


    @Override
    public Fragment createContentFragment() {
        // The fragment is built and cached once, and setRedPacketId runs only at creation. If this
        // is called before initViews has read the extra, the fragment keeps a null id.
        if (redPackageDetailFragment == null) {
            redPackageDetailFragment = new RedPackageDetailFragment();
            redPackageDetailFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    // Back from the fragment goes through PushBaseActivity.finish, so the
                    // foreground check still applies.
                    finish();
                }
            });
            redPackageDetailFragment.setRedPacketId(redPackageId);
        }
        return redPackageDetailFragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // A missing extra leaves the id null.
            redPackageId = getIntent().getStringExtra("redPackageId");
        }
    }

    @Override
    public void initData() {
    }
}
