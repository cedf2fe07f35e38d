/*
 * Hosts a TicketStubUploadFragment, passing it an id, an image path and a type taken from the
 * launching intent. initViews stores the extras in fields, and createContentFragment copies them
 * into the fragment when it first builds it, so the extras have to be read before that first call.
 * Activity results are forwarded to the fragment once it exists.
 */
package com.android.zenvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.TicketStubUploadFragment;
import com.android.zenvoria.listener.ActionCallback;

public class TicketStubUploadActivity extends BaseActivity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    public static final String EXTRA_TYPE = "type";

    private TicketStubUploadFragment fragment;
    private String id;
    private String imagePath;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new TicketStubUploadFragment();
            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The fields are copied only on first creation; values read from the intent later
            // never reach the fragment.
            fragment.setTicketCode(id);
            fragment.setTitle(imagePath);
            fragment.setType(type);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra(EXTRA_ID);
            imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
            // Without a type extra the fragment receives 3; missing id or image path extras stay
            // null.
            type = getIntent().getIntExtra(EXTRA_TYPE, 3);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the fragment has been built are not forwarded.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
