/*
 * Sorts a parsed server reply into success or error by its code and toasts the error text.
 * showErrorMessage builds on isError, and a null reply makes every check false.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.zenvoria.model.ApiResponse;

/**
 * Reads the result code of a parsed reply ("q" → "s"): 0 is success, any other code an error
 * whose text ("q" → "d") is shown to the user. A null reply (nothing parsed) is neither.
 */
public class ResultUtils {
    public static final int CODE_SUCCESS = 0;

    private ResultUtils() {
    }

    public static boolean isSuccess(ApiResponse response) {
        return response != null && response.code == CODE_SUCCESS;
    }

    public static boolean isError(ApiResponse response) {
        return response != null && response.code != CODE_SUCCESS;
    }

    /**
     * Toasts the server's message of an error reply; a success or a null reply shows nothing.
     */
    public static void showErrorMessage(Context context, ApiResponse response) {
        // A context and a non-empty message are also needed, so an error reply with no text stays
        // silent.
        if (context != null && isError(response) && !TextUtils.isEmpty(response.message)) {
            AppUtils.showToast(context, response.message);
        }
    }
}
