/*
 * RecyclerView that coordinates MySwipeDeleteView rows, so that a row left open is closed when the
 * list scrolls or another row is swiped. On each down event it records the start point, keeps
 * track of the previously touched row as the opened one, finds the MySwipeDeleteView under the
 * finger and passes the noScroll flag to it. On move events it locks the gesture as vertical or
 * horizontal once it travels past the touch slop, then closes the opened row as the direction
 * requires. The return value is always RecyclerView's own intercept decision.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class MySwipeDeleteRecyclerView extends RecyclerView {

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int DIRECTION_VERTICAL = 2;

    private float downX;
    private float downY;

    private MySwipeDeleteView openedView;
    private MySwipeDeleteView touchedView;

    /**
     * Holds one of the DIRECTION_ constants; reset to NONE on every down event and fixed once a
     * move passes the slop.
     */
    private int direction;
    private int touchSlop;
    /**
     * Copied into the touched row on each down event; while it is true, that row ignores touch
     * scrolling.
     */
    private boolean noScroll = false;

    public MySwipeDeleteRecyclerView(Context context) {
        super(context);
        initTouchSlop();
    }

    public MySwipeDeleteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public MySwipeDeleteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = findChildViewUnder(event.getX(), event.getY());
            downX = event.getX();
            downY = event.getY();
            direction = DIRECTION_NONE;

            //找到之前打开的item的
            if (openedView != null && touchedView != null && touchedView.isOpened()) {
                openedView = touchedView;
            } else if (openedView == null) {
                openedView = touchedView;
            }

            //找到自己本次点击的item
            if (view instanceof MySwipeDeleteView) {
                touchedView = (MySwipeDeleteView) view;
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = group.getChildAt(i);
                    if (childAt instanceof MySwipeDeleteView) {
                        touchedView = (MySwipeDeleteView) childAt;
                        break;
                    }
                }
            }

            if (touchedView != null) {
                touchedView.setNoScroll(noScroll);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float distanceY = Math.abs(event.getY() - downY);
            final float distanceX = Math.abs(event.getX() - downX);

            //先判断横向滑动方向
            if (direction == DIRECTION_HORIZONTAL) {
                //关闭之前打开的item
                if(openedView != null && openedView.isOpened()){
                    openedView.close();
                }
            }else{
                //判断是否为竖向滑动
                if(direction != DIRECTION_HORIZONTAL &&Math.abs(distanceY) >= touchSlop){
                    direction = DIRECTION_VERTICAL ;
                    touchedView = null;
                }

                //处理横着滑动
                if(direction != DIRECTION_VERTICAL && Math.abs(distanceX) >= touchSlop ){
                    direction = DIRECTION_HORIZONTAL;
                }
            }

            //处理竖向滑动
            if(direction == DIRECTION_VERTICAL){
                if(openedView != null && openedView.isOpened()){
                    openedView.close();
                }
            }else if(direction == DIRECTION_HORIZONTAL){
                // Swiping a different row closes the one opened before.
                if (openedView != null && openedView != touchedView) {
                    openedView.close();
                }
            }


        }
        return super.onInterceptTouchEvent(event);
    }
}
