/*
 * Draws a grey track, a segment and two round thumbs in the theme's accent colour, and maps values
 * to x along the padded width. setRange, setValue and dragging all pass through update, which
 * clamps the values and tells the listener. None of the library's XML drawing attributes, steps or
 * tick marks exist here.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the RangeSeekBar library: a bar with two thumbs that pick a range [min, max]
 * between the bounds set by setRange. Dragging a thumb tells the listener with isFromUser true,
 * setValue with false.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int accentColor;
    private final float radius;
    private float rangeMin = 0, rangeMax = 100;
    private float valueMin = 0, valueMax = 100;
    private boolean draggingMin;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accentColor = a.getColor(0, Color.BLUE);
        a.recycle();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The bounds of the bar; the chosen range is kept inside them.
     */
    public void setRange(float min, float max) {
        // Bounds with max not above min are accepted here, and every value is then drawn at the
        // left end; the library throws IllegalArgumentException for them.
        rangeMin = min;
        rangeMax = max;
        setValue(valueMin, valueMax);
    }

    /**
     * Moves the thumbs to min and max (kept inside the bounds and in order).
     */
    public void setValue(float min, float max) {
        update(min, max, false);
    }

    private void update(float min, float max, boolean fromUser) {
        valueMin = Math.max(rangeMin, Math.min(min, rangeMax));
        valueMax = Math.max(valueMin, Math.min(max, rangeMax));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, valueMin, valueMax, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float toX(float value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
        return getPaddingLeft() + radius + (rangeMax > rangeMin ? (value - rangeMin) / (rangeMax - rangeMin) * width : 0);
    }

    private float toValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
        return width <= 0 ? rangeMin : rangeMin + (x - getPaddingLeft() - radius) / width * (rangeMax - rangeMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, left = toX(valueMin), right = toX(valueMax);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(rangeMin), y, toX(rangeMax), y, paint);
        paint.setColor(accentColor);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, radius, paint);
        canvas.drawCircle(right, y, radius, paint);
    }

    /**
     * A touch takes the nearer thumb, which then follows the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                draggingMin = Math.abs(event.getX() - toX(valueMin)) <= Math.abs(event.getX() - toX(valueMax))
                        && !(valueMin == valueMax && value > valueMax);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    update(Math.min(value, valueMax), valueMax, true);
                } else {
                    update(valueMin, Math.max(value, valueMin), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
