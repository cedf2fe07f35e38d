/*
 * Adds two calls to DragTopNestScrollView and keeps the rest of its scrolling as it is.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header-and-list scroll container of DragTopNestScrollView, with a way back to the top and a
 * re-measure of the bottom part after its list changed.
 */
public class DragTopScrollView extends DragTopNestScrollView {

    public DragTopScrollView(Context context) {
        super(context);
    }

    public DragTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        // Jumps to offset 0,0 at once, with no animation.
        scrollTo(0, 0);
    }

    /**
     * Sizes the bottom part again to the list's new content.
     */
    public void notifyContentChanged() {
        // The reset comes before the set, so the bottom height is worked out afresh after the list
        // changed.
        resetBottomHeight();
        setBottomHeight();
    }
}
