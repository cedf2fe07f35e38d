/*
 * Gives a TextView the bold face of the default font family, replacing any typeface it had.
 */
package com.android.zenvoria.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {

    private TypefaceUtils() {
    }

    public static void setBoldTypeface(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
