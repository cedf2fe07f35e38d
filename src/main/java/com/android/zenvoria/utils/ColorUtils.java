/*
 * Looks up three colours from the app's resources as packed ARGB ints through
 * ContextCompat.getColor, which works on every API level; nothing is cached, so each call reads
 * the resource again.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.android.zenvoria.R;

/**
 * The app's common colours, read from the resources.
 */
public class ColorUtils {

    private ColorUtils() {
    }

    public static int getCommonBlueColor(Context context) {
        return ContextCompat.getColor(context, R.color.common_blue);
    }

    public static int getGreyNormalTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.grey_normal_text);
    }

    public static int getGreyLightColor(Context context) {
        return ContextCompat.getColor(context, R.color.grey_light);
    }
}
