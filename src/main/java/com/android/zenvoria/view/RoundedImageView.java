/*
 * ImageView that clips its drawing to a rounded rectangle covering its bounds. The eight radii are
 * x/y pairs for the top-left, top-right, bottom-right and bottom-left corners. By default only the
 * two top corners are rounded, by 10 px, and setTopRadius changes just those two.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {


    /**
     * The last four zeros keep the bottom corners square.
     */
    private float[] radii = {10,10,10,10,0,0,0,0};
    private Path clipPath;
    private RectF rect;

    public RoundedImageView(Context context) {
        super(context);
        initShapes();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShapes();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShapes();
    }

    /**
     * 初始化
     */
    private void initShapes() {
        clipPath = new Path();
        rect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        h = getHeight();
        w = getWidth();
        // The rect is kept from the latest size, so onDraw only rebuilds the path; a 200x100 view
        // gives 0,0 to 200,100.
        rect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(rect, radii,  Path.Direction.CW);
        // The clip is set before super.onDraw, so the image drawn by ImageView stays inside the
        // rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }



    public void setTopRadius(int radius){
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        // Needed because the radii are only read in onDraw.
        invalidate();

    }

}
