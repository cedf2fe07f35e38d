/*
 * A WebView that classifies each gesture as horizontal or vertical once the movement passes the
 * touch slop. It releases its block on parent interception only for a downward pull that starts
 * with the page at the top. Every other gesture keeps the parent blocked until the gesture ends.
 */
package com.android.zenvoria.verticalDragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

public class VerticalCustomWebView extends WebView {

    private float downX;
    private float downY;
    private static final int STATE_IDLE = 0;
    private static final int STATE_HORIZONTAL = 1;
    private static final int STATE_VERTICAL = 2;
    private int state;
    public VerticalCustomWebView(Context context) {
        this(context, null);
    }

    public VerticalCustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    boolean atTop = true;
    /**
     * This runs before the constructor body, so the scaled system slop assigned there replaces the
     * 4.
     */
    private int touchSlop = 4;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            // The top state is captured on down, so a page that scrolls to the top in the middle
            // of a gesture does not release the parent.
            atTop = isAtTop();
            state = STATE_IDLE;
            // Blocks the parent on each down, so only the vertical branch below can hand the
            // gesture over.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(state == STATE_IDLE){
                final float currentX = ev.getRawX();
                float detltaX = Math.abs(downX - currentX);
                final float currentY = ev.getRawY();
                float detltaY = Math.abs(downY - currentY);
                // The larger axis wins. For example, with dx 12, dy 5 and a slop of 8, the gesture
                // becomes horizontal and the parent stays blocked. Equal deltas stay idle and are
                // checked again on the next move.
                if(detltaX > detltaY && detltaX > touchSlop) {
                    state = STATE_HORIZONTAL;
                } else if(detltaY > detltaX && detltaY > touchSlop){
                    state = STATE_VERTICAL;
                    // downY < currentY means the finger moved down the screen, which is a pull
                    // past the top of the page.
                    if(downY < currentY && atTop){
                        //向下滑动且webview在顶部
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }

        // Every event still reaches the WebView, so the page also sees the moves that the parent
        // may intercept.
        return super.dispatchTouchEvent(ev);
    }

    public boolean isAtTop(){
        // Using <= also counts a negative scroll offset as being at the top.
        return getScrollY() <= 0;
    }
}
