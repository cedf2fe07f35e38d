/*
 * Keeps stored user info and the ImManager2 singleton's user id and signature in step during login
 * and logout. Both calls do nothing when context is null.
 */
package com.android.zenvoria.utils;

import android.content.Context;

import com.android.zenvoria.im.ImManager2;
import com.android.zenvoria.model.UserDetail;

public class SessionManager {

    public static void logout(Context context) {
        if(context != null) {
            UserPrefs.clearUserInfo(context);
            AppInfoCache.reset();
            ImManager2.getInstance().setUserId(null);
            ImManager2.getInstance().setUserSig(null);

        }
    }

    public static void login(Context context, UserDetail userDetail) {
        if(context != null) {
            // userDetail is dereferenced without a null check, so callers must pass a non-null
            // value.
            UserPrefs.saveUserInfo(context, userDetail);
            ImManager2.getInstance().setUserId(userDetail.userId);
            ImManager2.getInstance().setUserSig(userDetail.sig);
        }
    }

}
