/*
 * Wraps android.util.Log with one method per log level, each in a form that uses the default tag
 * "info" and a form that takes a tag. Every form checks the private enabled flag, which is set
 * once from AppConstants.DEBUG_MODE and has no setter, so while DEBUG_MODE is false nothing is
 * logged.
 */
package com.android.zenvoria.log;

import android.util.Log;

public class Logger {

    public static final String TAG = "info";

    private static boolean enabled = AppConstants.DEBUG_MODE;

    public static void info(String msg) {
        info(TAG,msg);
    }

    public static void warn(String msg) {
        warn(TAG,msg);
    }

    public static void error(String msg) {
        error(TAG,msg);
    }

    public static void verbose(String msg) {
        verbose(TAG,msg);
    }

    public static void debug(String msg) {
        debug(TAG,msg);
    }

    /**
     * The tag is also repeated inside the message: tag "net" with message "done" logs "net:
     * done" under the tag "net".
     */
    public static void info(String tag,String msg) {
        if (enabled) {
            Log.i(tag, tag + ":   " + msg);
        }
    }

    public static void warn(String tag,String msg) {
        if (enabled) {
            Log.w(tag, tag + ":   " + msg);
        }
    }

    public static void error(String tag,String msg) {
        if (enabled) {
            Log.e(tag, tag + ":   " + msg);
        }
    }

    /**
     * The overloads for Exception and Error both pass the throwable to Log.e, so its stack trace
     * is logged with the message.
     */
    public static void error(String tag,String msg, Exception e) {
        if (enabled) {
            Log.e(tag, tag + ":   " + msg, e);
        }
    }

    public static void error(String tag,String msg, Error e) {
        if (enabled) {
            Log.e(tag, tag + ":   " + msg, e);
        }
    }

    public static void verbose(String tag,String msg) {
        if (enabled) {
            Log.v(tag, tag + ":   " + msg);
        }
    }

    public static void debug(String tag,String msg) {
        if (enabled) {
            Log.d(tag, tag + ":   " + msg);
        }
    }

}
