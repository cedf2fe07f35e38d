/*
 * Turns off the change animation of a RecyclerView's item animator.
 */
package com.android.zenvoria.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

public class RecyclerUtils {

    private RecyclerUtils() {
    }

    /**
     * Stops the item flash that notifyItemChanged plays.
     */
    public static void disableChangeAnimation(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only SimpleItemAnimator has this switch; a null or any other animator is left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
