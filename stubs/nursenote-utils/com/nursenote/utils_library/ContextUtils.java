package com.nursenote.utils_library;

import android.content.Context;

/**
 * Stand-in for the nursenote utils library: context checks.
 */
public class ContextUtils {

    /**
     * True while the context may show or dismiss a dialog, see ContextChecker.isAlive.
     */
    public static boolean isValid(Context context) {
        return ContextChecker.isAlive(context);
    }
}
