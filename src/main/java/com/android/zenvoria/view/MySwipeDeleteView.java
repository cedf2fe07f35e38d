/*
 * Horizontal scroll row that shows a delete view when swiped left. onFinishInflate expects one
 * ViewGroup child: its first child is the content, stretched to the screen width, and its second
 * child is the delete view. onLayout uses the delete view's width as the scroll limit. On release
 * the row snaps open or closed around half that width, and the opened flag records the last open
 * or close call.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nursenote.utils_library.ScreenUtils;

public class MySwipeDeleteView extends HorizontalScrollView {

    private int        maxScroll;
    private int        snapThreshold;
    private View       deleteView;
    private boolean    opened   = false;
    private boolean noScroll = false;

    public MySwipeDeleteView(Context context) {
        super(context);
    }

    public MySwipeDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ViewGroup container = (ViewGroup) getChildAt(0);
        // Stretching the content to the full screen width keeps the delete view off screen until
        // the row is scrolled.
        View contentView = container.getChildAt(0);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));

        deleteView = container.getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            maxScroll = deleteView.getWidth();
            // Example: a delete view 160 px wide gives maxScroll 160 and snapThreshold 80, so
            // releasing at a scroll of 80 or more opens the row.
            snapThreshold = maxScroll / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Returning false without calling super ignores the whole gesture, so the row cannot be
        // dragged.
        if(noScroll){//外部不允许滑动
            return result;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getScrollX() >= snapThreshold) {
                    open();
                } else {
                    close();
                }
                // The up event is handled here and not passed to HorizontalScrollView, so its own
                // release handling (fling) does not run against the snap.
                result = true;
                break;
            default:
                result = super.onTouchEvent(ev);
                break;
        }
        return result;
    }

    public void open() {
        smoothScrollTo(maxScroll, 0);
        // Set at once, even though the scroll is still animating.
        opened = true;
    }

    public void close() {
        smoothScrollTo(0, 0);
        opened = false;
    }

    public void closeImmediately() {
        scrollTo(0, 0);
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
