/*
 * Holds two process-wide static values: the application context, stored when the Application is
 * created, and a foreground flag that other code sets and reads. Until onCreate has run,
 * getAppContext returns null and the flag is false.
 */
package com.android.zenvoria;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: holds the process-wide context and whether the main screen is in the
 * foreground, which the push screens read to decide whether to start the app first.
 */
public class MyApplication extends Application {
    private static Context appContext;
    private static boolean inForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    public static boolean isInForeground() {
        return inForeground;
    }
}
