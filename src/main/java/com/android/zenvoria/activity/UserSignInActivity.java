/*
 * Hosts the UserSignInFragment in the shared frame layout and supplies a black-grey color from
 * getColor. The fragment is built once in createContentFragment, finishes this activity through
 * its back listener, and receives every activity result forwarded from here. No intent extras are
 * read.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.UserSignInFragment;

public class UserSignInActivity extends BaseActivity {

    private UserSignInFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new UserSignInFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    UserSignInActivity.this.finish();
                }
            });
        }
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getColor() {
        return ContextCompat.getColor(activity, R.color.black_grey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null fragment means no content was created yet, so the result is dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
