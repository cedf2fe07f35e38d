/*
 * Tells whether the list shown inside a header-and-list scroller is at its top by asking the page
 * set through setScrollableContainer for its scrollable view.
 */
package com.android.zenvoria.params;

import android.view.View;

/**
 * Tells a header-and-list scroll container whether the list it holds now is at its top.
 */
public class IntegralListView {

    private IntegralListListener container;

    public void setScrollableContainer(IntegralListListener container) {
        this.container = container;
    }

    /**
     * True when there is no list, or the list cannot scroll further up.
     */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        // A list shorter than its view cannot scroll either way, so it also counts as at the top.
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * A page of a header-and-list scroll container: gives the list shown now.
     */
    public interface IntegralListListener {
        View getScrollableView();
    }
}
