package com.nursenote.utils_library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

/**
 * Stand-in for the nursenote utils library: tells whether a context can still be used for UI work.
 */
public class ContextChecker {

    /**
     * False for null and for an activity (also behind a ContextWrapper) that is finishing or
     * destroyed; true for other contexts.
     */
    public static boolean isAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
