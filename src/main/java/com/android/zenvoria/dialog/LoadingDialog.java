/*
 * Plain loading dialog built from the dialog_loading layout with BaseDialog's default theme and no
 * changes to views or window.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.android.zenvoria.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context, R.layout.dialog_loading);
    }

    @Override
    public void initContentView(View view) {

    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {

    }

    /**
     * Accepts null; otherwise dismisses and releases, which leaves the instance unusable.
     */
    public static void dismissLoading(LoadingDialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.release();
        }
    }
}
