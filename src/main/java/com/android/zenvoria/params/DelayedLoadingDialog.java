/*
 * Wraps a non-cancelable CommonIconDialog that closes itself two seconds after show and then calls
 * the subclass hook onDismissed. The close timer is posted to a Handler on the main looper, so the
 * close and the hook run on the main thread. dismiss is terminal: it releases the dialog, drops
 * pending callbacks and clears every reference, so the instance is not shown again afterwards.
 */
package com.android.zenvoria.params;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.zenvoria.dialog.CommonIconDialog;

/**
 * Description: 加载指示框。
 */
public abstract class DelayedLoadingDialog {

    private Context context;
    private CommonIconDialog progressDialog;
    private Handler handler;

    /**
     * Runs 2000 ms after show; the dialog is closed before the subclass is told.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            onDismissed();
        }
    };

    public DelayedLoadingDialog(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        progressDialog = new CommonIconDialog(context);
        progressDialog.setCancelable(false);
    }

    /**
     * 设置进度条的样式
     */
    public void setProgressRange(int layout, int type) {
        progressDialog.setLayoutMode(layout);
        progressDialog.setIconType(type);
    }

    /**
     * setMessage writes the dialog title, while setTitle below writes its content.
     */
    public void setMessage(String title) {
        progressDialog.setTitle(title);
    }

    public void setTitle(String title) {
        progressDialog.setContent(title);
    }

    public void show() {
        progressDialog.show();
        handler.postDelayed(dismissTask, 2000);
    }

    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.release();
            progressDialog = null;
        }
        if (handler != null) {
            handler.removeCallbacks(dismissTask);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        context = null;

    }

    /**
     * 对话框关闭回调
     */
    public abstract void onDismissed();
}
