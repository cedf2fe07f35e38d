/*
 * Shows one picture before it is sent: initViews reads the "path" extra and shows the picture with
 * its longest side at most PREVIEW_SIZE. The send button hands back the same path with the
 * checkbox state, the pair that ImageMessage(path, isOri) is built from.
 */
package com.android.zenvoria.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;

/**
 * 发送前预览图片: shows the picture of the "path" extra; send returns RESULT_OK with "path" and
 * "isOri" (whether the original is sent).
 */
public class ImagePreviewActivity extends BaseActivity {
    /**
     * Longest side of the shown picture, in pixels.
     */
    private static final int PREVIEW_SIZE = 1280;
    private String path;
    private CheckBox originalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public void initViews() {
        path = getIntent().getStringExtra("path");
        originalView = findView(R.id.image_preview_cb_original);
        ImageView imageView = findView(R.id.image_preview_iv);
        imageView.setImageBitmap(ImageMessage.decodeBitmap(path, PREVIEW_SIZE));
        findView(R.id.image_preview_tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("path", path);
                // The checkbox is read when send is tapped, not when the screen opens, so its
                // latest state is returned.
                data.putExtra("isOri", originalView.isChecked());
                setResult(RESULT_OK, data);
                // Calling finish right after setResult delivers the data to the caller's
                // onActivityResult; leaving with back instead gives RESULT_CANCELED and no data.
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
