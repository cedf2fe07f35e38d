/*
 * A ViewGroup that stacks exactly two full-size children and lets ViewDragHelper move them as one
 * vertical strip. Touches reach the helper through onInterceptTouchEvent and onTouchEvent.
 * DragCallback clamps the dragged page and shifts its partner by the same amount; on release it
 * picks a resting place and starts a settle, which computeScroll drives frame by frame. pageHeight
 * is set in onLayout and is shared by the layout and every drag bound.
 */
package com.android.zenvoria.verticalDragLayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages, one above the other, each as tall as this layout. Dragging the top page up (when its
 * VerticalCustomScrollView is at its end) slides the bottom page in; dragging the bottom page down
 * (when its VerticalCustomWebView is at its top) brings the top page back. A drag past the
 * distance or fast enough finishes the move, a shorter one springs back.
 */
public class DragLayout extends ViewGroup {

    /**
     * VEL_THRESHOLD is in pixels per second and DISTANCE_THRESHOLD in pixels, both as
     * ViewDragHelper reports them.
     */
    private static final int VEL_THRESHOLD = 1000;
    private static final int DISTANCE_THRESHOLD = 100;

    private final ViewDragHelper dragHelper;
    private View topPage;
    private View bottomPage;
    private int pageHeight;
    private OnNextPageListener nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 10 cuts the helper's touch slop to a tenth, so a drag is taken up after
        // only a small move.
        dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
    }

    public void setNextPageListener(OnNextPageListener listener) {
        this.nextPageListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs two children, top then bottom in XML order; onLayout uses both without a null
        // check.
        topPage = getChildAt(0);
        bottomPage = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * Keeps the place the pages were dragged to across layouts.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        pageHeight = b - t;
        // A top page above 0 means the bottom page was showing, and it is then laid out fully up,
        // so a layout pass never leaves a page half shown. With a height of 1000 that puts the top
        // page at -1000 and the bottom page at 0.
        int top = topPage.getTop() < 0 ? -pageHeight : 0;
        topPage.layout(0, top, r - l, top + pageHeight);
        bottomPage.layout(0, top + pageHeight, r - l, top + 2 * pageHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once the helper has taken it.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the settle started by smoothSlideViewTo runs, each frame moves the page and asks
        // for the next frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper take over vertical drags that start on children
            // which handle touches themselves.
            return pageHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // With a height of 1000 the top page stays within -1000..0 and the bottom page within
            // 0..1000, so dragging the top page to -1200 stops it at -1000.
            return child == topPage ? Math.max(-pageHeight, Math.min(0, top)) : Math.max(0, Math.min(pageHeight, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The other page moves along, so the two stay joined.
            (changedView == topPage ? bottomPage : topPage).offsetTopAndBottom(dy);
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Each page defaults to its own start position, so a short, slow release springs back.
            int finalTop = releasedChild == topPage ? 0 : pageHeight;
            // Upward velocity is negative. With a height of 1000, a top page released at -150 is
            // past -100 and slides to -1000, while one released slowly at -50 returns to 0. The
            // listener fires on release, before the slide has ended.
            if (releasedChild == topPage && (yvel < -VEL_THRESHOLD || topPage.getTop() < -DISTANCE_THRESHOLD)) {
                finalTop = -pageHeight;
                if (nextPageListener != null) {
                    nextPageListener.onNextPage();
                }
            } else if (releasedChild == bottomPage && (yvel <= VEL_THRESHOLD && bottomPage.getTop() <= DISTANCE_THRESHOLD)) {
                finalTop = 0;
            }
            // smoothSlideViewTo returns false when the page is already in place, and then no frame
            // is requested.
            if (dragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }

    public interface OnNextPageListener {
        void onNextPage();
    }
}
