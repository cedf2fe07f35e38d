/*
 * Draws a row of page-indicator dots, with the selected one stretched into a capsule, and sizes
 * itself from the same dot layout. setTotalCircle sets the dot count and precomputes the
 * wrap-content size. setSelectId moves the highlight and schedules a redraw, which onDraw turns
 * into a left-to-right walk in drawDots.
 */
package com.android.zenvoria.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.zenvoria.utils.ColorUtils;
import com.nursenote.utils_library.ScreenUtils;

public class BannerPointView extends View {

    /**
     * Both values are in pixels once initPaints converts 5dp and 2dp. circleRadius sets the step
     * between dots, while circleSpacing is the radius actually drawn.
     */
    private float circleRadius = 7;
    private float circleSpacing = 3;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private int selectedIndex;
    private int totalCount = 5;
    private int totalSize;

    public BannerPointView(Context context) {
        super(context);
        initPaints();
    }

    public BannerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void initPaints() {
        selectedPaint = new Paint();
        selectedPaint.setColor(ColorUtils.getCommonBlueColor(getContext()));
        selectedPaint.setDither(true);
        selectedPaint.setAntiAlias(true);
        unselectedPaint = new Paint();
        unselectedPaint.setColor(Color.rgb(200, 200, 200));
        unselectedPaint.setAntiAlias(true);
        circleRadius = ScreenUtils.dp2px(getContext(), 5.0F);
        circleSpacing = ScreenUtils.dp2px(getContext(), 2.0F);
    }

    public void drawDot(Canvas canvas, Paint paint, float centerX, float centerY, float radius) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void drawSelectedDot(Canvas canvas, Paint paint, float centerX, float centerY, float radius) {
        // Draws a capsule of height 2r running from centerX - 2r to centerX + 3r: two circles
        // joined by a rectangle between their centres. For r = 2 it spans 10 pixels.
        canvas.drawCircle(centerX - radius, centerY, radius, paint);
        canvas.drawRect(centerX - radius, centerY - radius, centerX + radius * 2, centerY + radius, paint);
        canvas.drawCircle(radius * 2 + centerX, centerY, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalCount > 0) {
            drawDots(canvas);
        }
    }

    public void drawDots(Canvas canvas) {
        // Centres the run on an estimated width of radius * (count + 3), clamped at the left edge.
        // Each later centre adds (radius + 2 * spacing) per step, plus one extra spacing once the
        // capsule is passed. Example: radius 10, spacing 4, width 200, five dots with dot 1
        // selected gives left 60 and centres 60, 78, 100, 118 and 136.
        float left = (getWidth() - circleRadius * (totalCount + 3)) / 2;
        if (left < 0) left = 0;
        float ovalWidth = 0;
        float curR = left;
        for (int i = 0; i < totalCount; i++) {
            if (i == selectedIndex) {
                drawSelectedDot(canvas, selectedPaint, curR, getHeight() / 2, circleSpacing);
                ovalWidth = (circleSpacing * 1);
            } else {
                drawDot(canvas, unselectedPaint, curR, getHeight() / 2, circleSpacing);
            }
            curR = (circleRadius + circleSpacing * 2) * (i + 1) + left + ovalWidth;
        }
    }

    private int getDefaultTotalSize() {
        // Repeats the walk in drawDots; before the first layout getWidth() is 0, so left clamps to
        // 0. The result is twice the position just after the selected dot plus the position after
        // the last dot.
        float left = (getWidth() - circleRadius * (totalCount + 3)) / 2;
        if (left < 0) left = 0;
        float ovalWidth = 0;
        float curR = left;
        float totalRealWidth = 0;
        for (int i = 0; i < totalCount; i++) {
            if (i == selectedIndex) {
                ovalWidth += (circleSpacing * 1);
            }
            curR = (circleRadius + circleSpacing * 2) * (i + 1) + left + ovalWidth;
            if (i == selectedIndex) {
                totalRealWidth = curR;
            }
        }
        return (int) (2 * totalRealWidth + curR);
    }

    public void setSelectId(int selectedId) {
        this.selectedIndex = selectedId;
        // postInvalidate queues the redraw, so this may be called from any thread.
        postInvalidate();
    }

    public void setTotalCircle(int totalCircle) {
        this.totalCount = totalCircle;
        this.totalSize = getDefaultTotalSize();
        setSelectId(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // The same totalSize serves both width and height when they are not fixed. AT_MOST caps it
        // at the offered size, and UNSPECIFIED takes it as is.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(totalSize, size);
        } else {
            result = totalSize;
        }
        return result;
    }
}
