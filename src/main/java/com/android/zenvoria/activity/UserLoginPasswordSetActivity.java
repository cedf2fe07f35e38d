/*
 * Hosts the password set or reset fragment in a frame-content layout. initViews reads the edit
 * type and mobile from the launching Intent, and createContentFragment passes them to the fragment
 * when it first builds it. The fragment's back callback closes this activity.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserLoginPasswordSetFragment;

public class UserLoginPasswordSetActivity extends BaseActivity {

    /**
     * Intent extra key for the edit type. The fragment treats 1 as setting a password and 2 as
     * resetting one.
     */
    public static final String EXTRA_EDIT_TYPE = "editType";

    /**
     * Intent extra key for the mobile. The fragment sends it only for a reset, which is type 2.
     */
    public static final String EXTRA_MOBILE = "mobile";

    private UserLoginPasswordSetFragment passwordSetFragment;

    private int editType;

    private String mobile;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        // The fragment is built once and cached, so repeated calls return one instance with one
        // finish listener.
        if (passwordSetFragment == null) {
            passwordSetFragment = new UserLoginPasswordSetFragment();
            passwordSetFragment.setBackListener(new ActionCallback() {

                @Override
                public void onAction() {
                    finish();
                }
            });
            // editType and mobile are copied only when the fragment is first created, after initViews read them.
            passwordSetFragment.setEditType(editType);
            passwordSetFragment.setMobile(mobile);
        }
        return passwordSetFragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // Without the extra, editType defaults to 1, the fragment's "set password" type.
            editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, 1);
            // Stays null when the extra is absent, and the fragment reads it only for type 2.
            mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        }
    }
}
