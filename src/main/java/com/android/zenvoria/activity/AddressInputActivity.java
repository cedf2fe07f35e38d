/*
 * A screen that hosts the address input form. The activity builds that form as its only content
 * fragment and ends itself when the form asks to go back.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.AddressInputFragment;

/**
 * createContentFragment builds the form once and caches it in addressFragment, so repeated calls
 * return the same instance with its back listener attached.
 */
public class AddressInputActivity extends BaseActivity {

    private AddressInputFragment addressFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (addressFragment == null) {
            addressFragment = new AddressInputFragment();
            // The back action finishes this activity, which also hands back any result the
            // fragment set before going back.
            addressFragment.setBackListener(new ActionCallback() {

                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        return addressFragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }
}
