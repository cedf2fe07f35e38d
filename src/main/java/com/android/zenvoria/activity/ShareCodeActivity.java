/*
 * Shows a QR code for a URL passed in the launching intent, as a sheet that closes on any tap of
 * its root view. initViews reads the URL and wires the views, initData defers generation until the
 * image view has been laid out, and generateQrCode runs the encoder through ThreadUtils.execute
 * and sets the bitmap back on the UI thread.
 */
package com.android.zenvoria.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.bratevel.zxing.util.QrBitmapEncoder;
import com.nursenote.utils_library.ThreadUtils;

import qiu.niorgai.statusbar.StatusBarCompat;

public class ShareCodeActivity extends BaseActivity {

    //Extra
    public static final String EXTRA_SHARE_WEB_URL = "ShareWebUrl";

    // Data
    private String shareWebUrl;

    //View
    private ImageView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_code);
        StatusBarCompat.setTranslucentStatusBar(activity);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    public void initViews() {
        if (getIntent() != null) {
            shareWebUrl = getIntent().getStringExtra(EXTRA_SHARE_WEB_URL);
        }
        qrCodeView = findView(R.id.act_share_iv_code);

        findView(R.id.act_share_rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Posting to the view delays generation until queued layout work has run, so the width and
        // height read in generateQrCode are the measured sizes rather than zero.
        qrCodeView.post(new Runnable() {
            @Override
            public void run() {
                generateQrCode(shareWebUrl);
            }
        });
    }

    private void generateQrCode(final String url) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The bitmap is sized to the view's current pixel dimensions; the view itself is
                // touched only inside runOnUiThread, because views must be updated on the UI
                // thread.
                final Bitmap bitmap = QrBitmapEncoder.createQrBitmapSimple(url, qrCodeView.getWidth(), qrCodeView.getHeight());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap leaves the image view unchanged.
                        if (bitmap != null) {
                            qrCodeView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
