/*
 * Sends a date invitation for a target id through the ContentApi given to the constructor, and
 * shows a success dialog when the response succeeds. release dismisses the dialog, calls
 * submitUrls on the sender and drops both the sender and the context. Because send checks for a
 * null sender, calling it after release does nothing.
 */
package com.android.zenvoria.params;

import android.content.Context;

import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.ContentApi;
import com.android.zenvoria.utils.ResultUtils;

/**
 * <p>邀约操作</p>
 */
public class InviteSender {
    private Context context;
    private ContentApi sender;
    private DelayedLoadingDialog confirmDialog;

    public InviteSender(Context context, ContentApi sender){
        this.context = context;
        this.sender = sender;
    }

    LoginCallback responseListener = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public void handleResponse(ApiResponse result) {
            ResultUtils.showErrorMessage(context, result);
            if(ResultUtils.isSuccess(result)){
                showSuccessDialog();
            }
        }
    };

    // 提示邀约申请已成功发送
    private void showSuccessDialog() {
        // The dialog is built once and reused for later successful sends; its dismiss handler does
        // nothing.
        if (confirmDialog == null){
            confirmDialog = new DelayedLoadingDialog(context) {
                @Override
                public void onDismissed() {
                }
            };
            confirmDialog.setProgressRange(1, 1);
            confirmDialog.setMessage("已向TA成功发送了约电影申请");
        }
        confirmDialog.show();
    }

    /**
     * 发送邀约申请
     */
    public void send(String targetId){
        if(sender != null){
            sender.submitDate(targetId, responseListener);
        }
    }

    /**
     * 释放
     */
    public void release(){
        if(confirmDialog != null){
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if(sender != null){
            sender.submitUrls();
            sender = null;
        }
        context = null;
    }
}
