package com.nursenote.utils_library;

import android.os.Build;

/**
 * Stand-in for the nursenote utils library: platform version checks.
 */
public class NursePlatform {

    public static boolean isUpAPI21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
