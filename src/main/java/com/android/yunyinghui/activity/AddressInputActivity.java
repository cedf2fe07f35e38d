package com.android.yunyinghui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.yunyinghui.R;
import com.android.yunyinghui.base.BaseActivity;
import com.android.yunyinghui.listener.OnFinishListener;
import com.android.yunyinghui.fragment.AddressInputFragment;

public class AddressInputActivity extends BaseActivity {

    private AddressInputFragment addressFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment getFragment() {
        // The fragment is created and cached on the first call. Later calls return the same
        // instance, so the finish listener is attached only once.
        if (addressFragment == null) {
            addressFragment = new AddressInputFragment();
            addressFragment.setOnFinishListener(new OnFinishListener() {

                @Override
                public void onFinish() {
                    // When the fragment asks to finish, this host activity closes.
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
