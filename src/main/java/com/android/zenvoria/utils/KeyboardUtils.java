/*
 * Hides the soft keyboard through InputMethodManager, which it asks by the window token of a given
 * view or of the activity's focused view.
 */
package com.android.zenvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input service or no view there is no token to ask by, so the call does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the view that has the focus in the activity.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still carries the activity window's token, so the
        // keyboard is hidden all the same.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }
}
