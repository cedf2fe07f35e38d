/*
 * Shows a static about page. onCreate sets the layout, and initViews sets the toolbar title with
 * the flag true and loads the logo drawable into its image view. No fragment or data is used.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.bratevel.image.ImageLoader;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        // Null means this page supplies no content fragment.
        return null;
    }

    @Override
    public void initViews() {
        setToolbarTitle("关于我们", true);
        ImageView logoView = (ImageView) findView(R.id.act_iv_logo);
        ImageLoader.loadResource(logoView, R.mipmap.ic_logo_about_us);
    }

    @Override
    public void initData() {

    }
}
