/*
 * An ImageView that draws its own bitmap, scaled to the view's width, with drag, fling, pinch zoom
 * and double-tap zoom. pageRectF holds the fitted size of the page. displayRect holds the current
 * zoomed size, with its origin at 0,0, and ratio is the ratio of their widths. The scroll position
 * moves the visible window, and the overridden scrollTo clamps it, or centres it on an axis where
 * the image is smaller than the view. When a drag reaches a left or right edge, it is reported to
 * a RedrawListener so an outer pager can move to a neighbouring page. A confirmed single tap
 * finishes the hosting Activity, so the view must be created with an Activity context.
 */
package com.android.zenvoria.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ImageView;
import android.widget.Scroller;

public class MyNewImageView extends ImageView {

    /**
     * Called from onTouchEvent when a horizontal drag pushes past an edge while the image is
     * zoomed. offset is the raw x delta: negative for onDragNext and positive for onDragPrevious.
     * It must be set before such a drag happens, since it is called directly.
     */
    public interface RedrawListener {
        void onDragPrevious(int offset);

        void onDragNext(int offset);

        void onDragRelease();
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Fires only for a tap that did not become a double tap; the cast needs the constructor
         * context to be an Activity.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ((Activity) context).finish();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            boolean result = true;
            int action = e.getAction();
            switch (action) {
                // Zoom is toggled on the second tap's ACTION_UP, so it changes once per double
                // tap; the down and move events of that tap go to the default handling.
                case MotionEvent.ACTION_UP:
                    toggleZoom(e);
                    break;
                default:
                    result = super.onDoubleTapEvent(e);
                    break;
            }
            return result;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    /**
     * When zoomed, it fits the page back. Otherwise it records the tap as the zoom anchor and
     * grows the display by 90%: a 1080-wide page becomes about 2052 wide, ratio about 1.9.
     */
    public void toggleZoom(MotionEvent e) {
        if (zoomed) {
            fitPage();
        } else {
            touchPoint.x = (int) e.getX();
            touchPoint.y = (int) e.getY();
            zoomBy(0.9f);
        }
    }

    public void setIRedraw(RedrawListener iReDraw) {
        this.redrawListener = iReDraw;
    }

    private RedrawListener redrawListener;
    private boolean edgeDragging = false;
    private VelocityTracker velocityTracker;
    /**
     * The three mode values only need to be distinct; touchMode returns to MODE_IDLE on every
     * ACTION_UP.
     */
    private final int MODE_IDLE = 16;
    private final int MODE_DRAG = 17;
    private final int MODE_ZOOM = 18;
    private int touchMode = MODE_IDLE;
    /**
     * Centring margins computed by fitPage; the view is scrolled to their negatives so a page
     * smaller than the view sits in the middle.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int viewWidth;

    private int viewHeight;

    /**
     * Page index kept for the owner; the drawing here does not use it.
     */
    private int page;

    /**
     * Set by every zoomBy, including one that clamps back to ratio 1. fitPage sets it true only
     * when the fitted page is taller than the view, so tall images can still be dragged.
     */
    private boolean zoomed = false;

    /**
     * Destination rectangle for the bitmap in content coordinates. Its left and top stay 0 because
     * zoomBy scales only right and bottom, and copyRect copies pageRectF, which starts at 0,0.
     */
    private Rect displayRect;

    private Rect pageRect;

    private Rect tempRect;

    /**
     * displayRect width divided by pageRectF width: 1 right after fitPage, and held within 1 to
     * maxRatio by zoomBy.
     */
    private float ratio = 1.0F;

    private float maxRatio = 5f;

    /**
     * Zoom anchor in view coordinates, set by a double tap or by the midpoint of a pinch.
     */
    private Point touchPoint;

    /**
     * Finger distance at the last pinch step; each move zooms by the relative change from it.
     */
    private float lastDistance;

    public float lastX;

    public float lastY;

    public GestureDetector gestureDetector;

    private Scroller scroller;

    private Paint bitmapPaint;

    private Paint textPaint;

    private RectF pageRectF = new RectF();

    private Bitmap bitmap = null;

    private Context context;

    public MyNewImageView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public MyNewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        scroller = new Scroller(getContext());

        pageRectF = new RectF();
        displayRect = new Rect();
        pageRect = new Rect();
        tempRect = new Rect();
        touchPoint = new Point();

        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.WHITE);
        textPaint = new Paint();
        textPaint.setTextSize(60.f);

    }

    public synchronized void setPage(int page) {
        this.page = page;
    }

    private synchronized void resetLayout(RectF pageRectF, int w, int h) {
        if (pageRectF != null) {
            this.pageRectF.set(pageRectF);
        }
        viewWidth = w;
        viewHeight = h;
        fitPage();
    }

    /**
     * The layout is computed from the new bitmap's size before the bitmap is swapped in. A null
     * bitmap keeps the old layout and simply draws nothing.
     */
    public synchronized void setBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            RectF rf = computePageRect(bitmap.getWidth(), bitmap.getHeight());
            resetLayout(rf, getWidth(), getHeight());
        }
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public RectF computePageRect(int bitmapWidth, int bitmapHeight) {
        RectF result = new RectF();
        Point fitSize = computeFitSize(bitmapWidth, bitmapHeight);
        result.set(0.f, 0.f, fitSize.x, fitSize.y);
        return result;
    }

    /**
     * Fits the view's width and keeps the aspect ratio. For example, a 1080-wide view and a
     * 540x960 bitmap give scale 2.0 and 1080x1920. Before layout, getWidth() is 0, so the bitmap's
     * own width is used (scale 1).
     */
    private Point computeFitSize(int bitmapWidth, int bitmapHeight) {
        Point result = new Point();
        int width = getWidth();
        if (width == 0) {
            width = bitmapWidth;
        }
        result.x = width;
        float scale = 1.0F * width / bitmapWidth;
        float fitHeight = scale * bitmapHeight;
        //可能出现分界
        int fitHeightInt = (int) fitHeight;
        result.y = fitHeightInt;
        return result;
    }

    public int getPage() {
        return page;
    }

    private float computeRatio(float width, float width2) {
        return width / width2;
    }

    /**
     * The compound *= converts back to int, so the sizes truncate. Inside the open range from
     * 1.0001 to maxRatio, only the scroll is adjusted. Outside it, ratio is clamped to 1..5 and
     * displayRect is rebuilt from pageRectF, so pinching below the fit snaps back to the fit size.
     */
    public void zoomBy(float scale) {
        displayRect.right *= 1 + scale;
        displayRect.bottom *= 1 + scale;

        ratio = computeRatio(displayRect.width(), pageRectF.width());

        if (ratio > 1.0001f && ratio < maxRatio) {
            // Keeps the content point under touchPoint p in place. That point sits at scroll+p and
            // moves to (scroll+p)(1+s), so the new scroll is scroll(1+s)+p*s. With scroll 0, p 500
            // and s 0.9, the new scroll is 450.
            scrollTo((int) (getScrollX() * (1 + scale) + (int) (touchPoint.x * scale)), (int) (getScrollY() * (1 + scale)) + (int) (touchPoint.y * scale));
        } else {
            ratio = Math.max(1, Math.min(maxRatio, ratio));
            displayRect.right = (int) (pageRectF.right * ratio);
            displayRect.bottom = (int) (pageRectF.bottom * ratio);
        }

        zoomed = true;
        postInvalidate();
    }

    private void drawPage(Canvas canvas) {
        if ((bitmap != null) && (displayRect != null)) {
            // A null source rectangle means the whole bitmap is stretched into displayRect.
            canvas.drawBitmap(bitmap, null, displayRect, bitmapPaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip uses scrolled coordinates, so only the part inside the visible window is drawn.
        canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        drawPage(canvas);
        super.onDraw(canvas);
    }

    /**
     * Stops any fling, resets to ratio 1 and centres the page. For a 1080x1920 view and a
     * 1080x1000 page, offsetY is 460 and the scroll goes to (0,-460). A taller page gives a
     * negative offsetY, which is clamped to 0 so the page is top-aligned.
     */
    private void fitPage() {
        if (pageRectF != null) {

            stopScroll();
            zoomed = (pageRectF.height() > viewHeight);
            tempRect.setEmpty();
            pageRect.setEmpty();
            ratio = 1.0F;
            copyRect(displayRect, pageRectF);
            offsetX = (int) (viewWidth - pageRectF.width()) / 2;
            offsetY = (int) (viewHeight - pageRectF.height()) / 2;
            if (offsetY < 0) {
                offsetY = 0;
            }

            scrollTo(-offsetX, -offsetY);
        }
    }

    private void copyRect(Rect out, RectF in) {
        out.set((int) in.left, (int) in.top, (int) in.right, (int) in.bottom);
    }

    public RectF getPageRectF() {
        return pageRectF;
    }

    @Override
    public void computeScroll() {
        // Advances an active fling each frame; the overridden scrollTo keeps each step inside the
        // limits.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created lazily for each gesture and recycled on ACTION_UP.
        if (null == velocityTracker) {              //速度监测对象实例未创建
            velocityTracker = VelocityTracker.obtain();//初始化
        }
        velocityTracker.addMovement(event);         //添加当前事件
        // Every event reaches the gesture detector first, so taps and double taps are detected in
        // any mode.
        gestureDetector.onTouchEvent(event);        //手势传递给谷歌手势识别

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the finger catches the image.
                stopScroll();
                edgeDragging = false;
                lastX = event.getX();
                lastY = event.getY();
                touchMode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when exactly two pointers are down; their midpoint becomes
                // the zoom anchor.
                if (event.getPointerCount() == 2) {
                    computeMidPoint(touchPoint, event);
                    lastDistance = distance(event);
                    touchMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG) {//单指触摸
                    // A one-finger drag moves the image only while zoomed, which includes a fitted
                    // page taller than the view.
                    if (zoomed) {
                        /*监测是否拖动图片*/
                        int xd = (int) (lastX - event.getX());
                        int yd = (int) (lastY - event.getY());
                        // The drag must be mostly horizontal: |xd| must exceed |yd| by more than
                        // 10 px. For example, lastX 300 and x 340 give xd -40, the finger moving
                        // right, which with the view at its left edge goes to onDragNext.
                        if (!canScrollLeft() && Math.abs(xd) > Math.abs(yd) + 10 && xd < 0) {
                            edgeDragging = true;
                            redrawListener.onDragNext(xd);
                        } else if (!canScrollRight() && Math.abs(xd) > Math.abs(yd) + 10 && xd > 0) {
                            edgeDragging = true;
                            redrawListener.onDragPrevious(xd);
                        } else {
                            // Any other drag scrolls by the finger delta, and scrollTo clamps the
                            // result.
                            scrollBy(xd, yd);
                        }
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                } else if ((event.getPointerCount() == 2) && (touchMode == MODE_ZOOM)) {//多指触摸
                    float distance = distance(event);
                    // A distance going from 200 to 220 gives scale 0.1, so displayRect grows by
                    // 10%.
                    zoomBy(distance / lastDistance - 1.0F);
                    lastDistance = distance;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);           //在模的单位内将速度计算到当前
                if (isTallerThanView() || isWiderThanView()) {
                    int scrollLim = 0;
                    if (touchMode != MODE_ZOOM) {
                        // The velocity is negated because scrolling moves opposite to the finger.
                        // The fling is bounded by 0 and the scroll limits, and after a drag it is
                        // extended by 350 ms.
                        scroller.fling(getScrollX(), getScrollY(), (int) -velocityTracker.getXVelocity(), (int) -velocityTracker.getYVelocity(), 0, getRightLimit(), 0, getBottomLimit());
                        scrollLim = 350;
                    } else {
                        scroller.fling(getScrollX(), getScrollY(), 0, 0, 0, getRightLimit(), 0, getBottomLimit());
                    }
                    scroller.extendDuration(scrollLim);
                } else if (ratio < 1.1f && touchMode == MODE_ZOOM) {
                    fitPage();
                }

                touchMode = MODE_IDLE;

                if (edgeDragging) {
                    edgeDragging = false;
                    redrawListener.onDragRelease();
                }

                // Recycled here, and the next event creates a new tracker.
                velocityTracker.recycle();
                velocityTracker = null;                  //手指抬起后，触摸速度监测器被回收

                postInvalidate();

                break;
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    public boolean canScrollLeft() {
        return getScrollX() > 0;
    }

    public boolean canScrollRight() {
        // The right edge is reached once scrollX equals displayRect width minus the view width.
        return getScrollX() < displayRect.width() - getWidth();
    }

    /**
     * Returns null so a caller can write bmp = recycleBitmap(bmp).
     */
    public Bitmap recycleBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }
        return null;
    }

    public boolean isZoomed() {
        return zoomed;
    }

    private void stopScroll() {
        if ((scroller != null) && (!scroller.isFinished())) {
            scroller.abortAnimation();
        }
    }

    public float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void computeMidPoint(Point point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // The cast applies before the division, so the sum is truncated and then halved as an int:
        // 301.6 gives 150.
        point.set((int) x / 2, (int) y / 2);
    }

    public int getBottomLimit() {
        // The largest vertical scroll; it is negative when the image is shorter than the view.
        return displayRect.bottom - getHeight();
    }

    public int getRightLimit() {
        return displayRect.right - getWidth();
    }

    public boolean isWiderThanView() {
        return displayRect.width() - viewWidth > 0;
    }

    public boolean isTallerThanView() {
        return displayRect.height() - viewHeight > 0;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Clamps an axis to 0..limit only where the image is larger than the view on that axis. On a
     * smaller axis, it uses limit/2: display height 1000 in a 1920 view gives -460, which centres
     * it. When the image is smaller on both axes, the values pass through, which lets fitPage's
     * negative centring work.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (isWiderThanView() && isTallerThanView()) {
            super.scrollTo(Math.min(Math.max(x, 0), getRightLimit()), Math.min(Math.max(y, 0), getBottomLimit()));
        } else if (isWiderThanView()) {
            super.scrollTo(Math.min(Math.max(x, 0), getRightLimit()), getBottomLimit() / 2);
        } else if (isTallerThanView()) {
            super.scrollTo(getRightLimit() / 2, Math.min(Math.max(y, 0), getBottomLimit()));
        } else {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void release() {
        scroller = null;
        gestureDetector = null;
        displayRect = null;
        pageRect = null;
        tempRect = null;
        touchPoint = null;
        bitmapPaint = null;
        redrawListener = null;
        velocityTracker = null;
        System.gc();
    }

    /**
     * Resets the drag origin so the next move measures its delta from this event.
     */
    public void setLastX(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
    }
}
