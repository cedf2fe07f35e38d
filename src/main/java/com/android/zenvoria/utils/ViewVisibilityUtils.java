/*
 * Sets TextView visibility. Each hideTypeNView passes its constant to setViewVisibilityByType,
 * whose switch has only a default branch, so every type sets a non-null view to GONE. setViewShown
 * switches one view between VISIBLE and GONE and skips the call when the view already looks the
 * way it should.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ViewVisibilityUtils {

    /**
     * Type codes for setViewVisibilityByType; with its single default branch, all of them give the
     * same result.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;

    private ViewVisibilityUtils() {

    }

    private static void setViewVisibilityByType(Context context, int type, TextView textView) {
        // A null view is ignored, so callers may pass views that are absent from a layout.
        if (textView != null) {
            switch (type) {
                default:
                    textView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public static void hideType6View(Context context, TextView textView) {
        setViewVisibilityByType(context, TYPE_6, textView);
    }

    public static void hideType1View(Context context, TextView textView) {
        setViewVisibilityByType(context, TYPE_1, textView);
    }

    public static void hideType2View(Context context, TextView textView) {
        setViewVisibilityByType(context, TYPE_2, textView);
    }

    public static void hideType3View(Context context, TextView textView) {
        setViewVisibilityByType(context, TYPE_3, textView);
    }

    public static void hideType4View(Context context, TextView textView) {
        setViewVisibilityByType(context, TYPE_4, textView);
    }

    public static void hideType5View(Context context, TextView textView) {
        setViewVisibilityByType(context, TYPE_5, textView);
    }

    public static void setViewShown(boolean needShow, TextView textView) {
        // textView must be non-null. isShown is also false when an ancestor is hidden, so with
        // needShow false, the view's own visibility is checked, so it is hidden even under a hidden parent.
        if (needShow) {
            // isShown is also false when the view is VISIBLE under a hidden parent; setting
            // VISIBLE again then leaves it unseen.
            if (!textView.isShown()) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (textView.getVisibility() != View.GONE) {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
