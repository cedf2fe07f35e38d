/*
 * A ScrollView that decides once per gesture whether to scroll itself or hand the gesture to its
 * parent. If the touch starts with the content scrolled to the bottom and first moves upward past
 * the touch slop, it stops consuming the gesture and lets the parent intercept. Any other first
 * movement scrolls normally.
 */
package com.android.zenvoria.verticalDragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class VerticalCustomScrollView extends ScrollView {

    /**
     * Raw screen coordinates are used, so the view's own scrolling does not shift the measured
     * distance.
     */
    private float downY;
    private static final int STATE_IDLE = 0;
    private static final int STATE_SCROLLING = 1;
    private static final int STATE_DRAG_OUT = 2;
    private int dragState;
    /**
     * Field initializers run before the constructor body, so the scaled slop assigned in the
     * constructor replaces this 4.
     */
    private int touchSlop = 4;
    public VerticalCustomScrollView(Context context) {
        this(context, null);
    }

    public VerticalCustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    boolean atBottom;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            // The bottom state is sampled only on down, so content that reaches the bottom in the
            // middle of a gesture does not start a drag-out.
            atBottom = isAtBottom();
            dragState = STATE_IDLE;
            // Blocks parent interception until the first movement past slop decides who owns the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(dragState == STATE_IDLE){
                final float currentY = ev.getRawY();
                float detltaY = downY - currentY;
                final float distance = Math.abs(detltaY);
                if(distance > touchSlop){
                    // A positive delta means the finger moved up. For example, with a slop of 8
                    // px, a 10 px upward move that started at the bottom gives delta 10 > 8 and
                    // switches to drag-out.
                    if(detltaY > 0 && atBottom){
                        //向上滑动且scrollview在底部时向外拖动view
                        dragState = STATE_DRAG_OUT;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // Returning without calling super keeps this move away from the
                        // ScrollView's own scrolling.
                        return true;
                    }else{
                        dragState = STATE_SCROLLING;
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false during drag-out leaves the rest of the gesture unhandled by this view.
        return dragState == STATE_DRAG_OUT ? false : super.onTouchEvent(ev);
    }

    private boolean isAtBottom(){
        int measuredHeight = getMeasuredHeight() ;
        // The 2 px margin still counts the content as at the bottom when the scroll position falls
        // just short of the full range.
        return getScrollY() + measuredHeight >= computeVerticalScrollRange()-2 ;
    }

}
