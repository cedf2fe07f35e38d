/*
 * Parses the body into a UserDetail and then acts on it when it is delivered. Error codes 1105,
 * 1106 and 1107 log the session out. A successful reply may be saved as the stored user info.
 * Successes are also cached under the user details URL built from getUrlId().
 */
package com.android.zenvoria.net.callback;

import android.content.Context;
import android.text.TextUtils;

import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.utils.UserPrefs;

public abstract class ResultCallback extends ApiCallback {

    @Override
    public void onResponse(Object bean) {
        UserDetail detail = (UserDetail) bean;
        // handleResult runs here instead of a superclass onResponse, so all logout and save logic
        // follows from this one call.
        handleResult(detail);
    }

    @Override
    public Object parseResponse2Bean(String response) {
        return parseResult(response);
    }

    public UserDetail parseResult(String response) {
        return UserDetail.fromJson(response);
    }

    public void handleResult(UserDetail user) {
        if (ResultUtils.isError(user)) {
            // token-related error codes end the session
            switch (user.code) {
                case 1105:
                case 1106:
                case 1107:
                    SessionManager.logout(getContext());
                    break;
                default:
                    break;
            }
        }

        // The info is saved only for non-silent successes whose url id is empty or matches
        // according to AppUtils.isTokenEqual. A reply for any other id is cached but not saved.
        if (ResultUtils.isSuccess(user) && !isSilent() && (
                TextUtils.isEmpty(getUrlId()) ||
                        AppUtils.isTokenEqual(getContext(), getUrlId())
        )) {
            UserPrefs.saveUserInfo(getContext(), user);
        }
    }

    @Override
    public String getCacheKey() {
        return UrlBuilder.userDetailsUrl(getUrlId());
    }

    public abstract String getUrlId();

    public abstract Context getContext();

    public abstract boolean isSilent();

}
