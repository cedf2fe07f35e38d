package com.android.zenvoria.log;

public class AppConstants {

    public static final String OK_HTTP_TAG = "okHttpUtils";

    /**
     * Logger copies this value once, when its class loads, to decide whether it writes anything.
     */
    public static final boolean DEBUG_MODE = false;

    public static final boolean RELEASE_MODE = true;

    public static boolean enabled = true;
}
