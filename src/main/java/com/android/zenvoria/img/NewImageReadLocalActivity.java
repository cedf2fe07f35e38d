/*
 * Opens the shared viewer on local files. Before super.onCreate, the paths in AppState are turned
 * into the viewer's list, and the save button is shown only when "isShowDownBtn" is true. finish
 * clears the paths, so the next opener has to set them again.
 */
package com.android.zenvoria.img;

import android.os.Bundle;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.AppUtils;

/**
 * The image viewer for local pictures: the paths in AppState.selectedImagePaths, from "index"
 * on; the save button shows only with "isShowDownBtn".
 */
public class NewImageReadLocalActivity extends NewImageReadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The paths become the picture list of the viewer (each path as the image path, no
        // title). Without paths the viewer closes at once.
        AppState.viewerImages = AppUtils.toTagItems(AppState.selectedImagePaths);
        super.onCreate(savedInstanceState);
        View downloadView = findViewById(R.id.read_img_down_iv);
        // The null check lets a layout without the save button pass.
        if (downloadView != null) {
            downloadView.setVisibility(getIntent().getBooleanExtra("isShowDownBtn", false) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppState.selectedImagePaths = null;
    }
}
