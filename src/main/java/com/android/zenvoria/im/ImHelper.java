/*
 * Signs the user in to the Tencent IM service in two steps. login only stores the user id and
 * signature in the ImManager2 singleton, and connect later reads them back and calls
 * TIMManager.login, so login must come before connect or connect returns without doing anything.
 * On success the context kept here is handed to ConversationManager.start.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.text.TextUtils;

import com.android.zenvoria.log.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * IM sign-in. login() keeps the credentials (null clears them), connect() signs in to the IM service
 * with the kept ones, logout() signs out.
 */
public class ImHelper {
    private static final String TAG = "ImHelper";
    private Context context;

    public ImHelper(Context context) {
        // The application context is kept instead of the one passed in, so the helper keeps no
        // activity alive while the sign-in callback is pending.
        this.context = context.getApplicationContext();
    }

    public void login(String userId, String userSig) {
        ImManager2.getInstance().setUserId(userId);
        ImManager2.getInstance().setUserSig(userSig);
    }

    /**
     * Does nothing without a kept user id. Once signed in, new messages are followed for the
     * notification.
     */
    public void connect() {
        String userId = ImManager2.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) return;
        TIMManager.getInstance().login(userId, ImManager2.getInstance().getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.error(TAG, "im login failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.info(TAG, "im login succ");
                ConversationManager.getInstance().start(context);
            }
        });
    }

    public void logout() {
        TIMManager.getInstance().logout(null);
    }
}
