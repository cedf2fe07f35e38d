/*
 * Hosts a coupon-selection fragment, handing it the id from the selectId extra as its selected
 * card id. initViews must store that id before createContentFragment first runs, because the value
 * is copied into the fragment only when it is built.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.UserCardCouponsSelectFragment;
import com.android.zenvoria.listener.ActionCallback;

public class UserCardCouponsSelectActivity extends BaseActivity {
    public static final String EXTRA_SELECT_ID = "selectId";
    public static final String EXTRA_CARD_ID = "cardId";
    public static final String EXTRA_CARD_NAME = "cardName";

    private UserCardCouponsSelectFragment fragment;
    private String selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // Built once; later calls return the cached fragment without reading selectId again.
        if (fragment == null) {
            fragment = new UserCardCouponsSelectFragment();
            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // A missing extra leaves selectId null, and that null is passed through as is.
            fragment.setSelectedCardId(selectId);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        }
    }

    @Override
    public void initData() {

    }
}
