package com.android.yunyinghui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.yunyinghui.R;
import com.android.yunyinghui.base.BaseActivity;
import com.android.yunyinghui.listener.OnFinishListener;
import com.android.yunyinghui.fragment.UserLoginPasswordSetFragment;

public class UserLoginPasswordSetActivity extends BaseActivity {

    public static final String EXTRA_EDIT_TYPE = "editType";

    public static final String EXTRA_MOBILE = "mobile";

    private UserLoginPasswordSetFragment passwordSetFragment;

    private int editType;

    private String mobile;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment getFragment() {
        if (passwordSetFragment == null) {
            passwordSetFragment = new UserLoginPasswordSetFragment();
            passwordSetFragment.setOnFinishListener(new OnFinishListener() {

                @Override
                public void onFinish() {
                    finish();
                }
            });
            // editType and mobile are copied only when the fragment is first created. If this runs
            // before initData, the fragment keeps editType 0 and a null mobile.
            passwordSetFragment.setEditType(editType);
            passwordSetFragment.setMobile(mobile);
        }
        return passwordSetFragment;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // Without the extra, editType defaults to 1, the fragment's "set password" type.
            editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, 1);
            mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        }
    }

    @Override
    public void initViews() {   }
}
