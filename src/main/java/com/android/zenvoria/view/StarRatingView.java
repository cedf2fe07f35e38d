/*
 * A horizontal row of five star images showing a rating in half-star steps, from 0 to 10. The
 * two-argument constructor reads the drawables and flags from styled attributes, adds the five
 * ImageViews, and precomputes eleven x boundaries in thresholds. When editing is allowed, each
 * touch maps its x position through rateAt to a rating. setRate then redraws the stars and
 * notifies the listener. The one-argument constructor creates no stars and no drawables, so
 * setRate has nothing to draw there.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.zenvoria.R;

import java.util.ArrayList;
import java.util.List;

public class StarRatingView extends LinearLayout{
	private Drawable fullDrawable, halfDrawable, emptyDrawable;
	private boolean allowEdit, halfEnabled;
	private float starWidth, starSpacing;
//半星的长度
	private float halfWidth;
	private int paddingLeft;
	private List<ImageView> starViews;
	private OnRateChangeListener listener;
//	每颗星星的位置
	private float thresholds[] = new float[11];
	/**
	 * Only the list is created here, so this instance has no star children and null drawables.
	 */
	public StarRatingView(Context context) {
		super(context);
		starViews = new ArrayList<>();
	}
	
	public StarRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by their position in R.styleable.StarRatingView, so indexes 0 to 5
		// must follow that array's order.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarRatingView);
		fullDrawable = a.getDrawable(0);
		emptyDrawable = a.getDrawable(1);
		halfDrawable = a.getDrawable(2);
		allowEdit = a.getBoolean(3, false);
		halfEnabled = a.getBoolean(5, true);
		// The intrinsic width is an int, so halving truncates: a width of 31 gives 15.
		halfWidth = fullDrawable.getIntrinsicWidth() / 2;
		starWidth = fullDrawable.getIntrinsicWidth();
		starSpacing = a.getDimension(4, starWidth / 3);
		// Padding is captured once at construction, so rateAt keeps using this value even if the
		// padding changes later.
		paddingLeft = getPaddingLeft();
		starViews = new ArrayList<>();
		for(int i = 0; i < 5; i++) {
			ImageView starView = new ImageView(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Inner stars get half the spacing on each side, and the outer stars get it only
			// toward the inside, so adjacent stars sit exactly starSpacing apart.
			if(i != 0 && i != 4) {
				lp.setMargins((int) starSpacing / 2, 0, (int)starSpacing / 2, 0);
				// With width 30, spacing 10 and halfWidth 15, star 1 gives edges 40 and 55.
				thresholds[2 * i] = i * starWidth + i * starSpacing;
				thresholds[2 * i + 1] = thresholds[2 * i] + halfWidth;
			}
			if(i == 0) {
				lp.setMargins(0 , 0, (int)starSpacing / 2, 0);
				thresholds[0] = 0;
				thresholds[1] = halfWidth;
			}
			if(i == 4) {
				lp.setMargins((int)starSpacing / 2, 0, 0, 0);
				thresholds[2 * i] = i * starWidth + i * starSpacing;
				thresholds[2 * i + 1] = thresholds[2 * i] + halfWidth;
				// The last entry marks the right edge of star 4; with width 30 and spacing 10 the
				// full table is 0,15,40,55,80,95,120,135,160,175,190.
				thresholds[10] = thresholds[9] + halfWidth;
			}
			starView.setLayoutParams(lp);
			starView.setImageDrawable(emptyDrawable);
			starViews.add(starView);
			addView(starViews.get(i));
		}
		setOrientation(LinearLayout.HORIZONTAL);
		a.recycle();
	}
	
	public void setRate(int rate) {
		// Every star is detached and re-added below in the same order.
		removeAllViews();
		int fullStars = rate / 2;
		// An odd rate means a half star: 7 gives three full stars, a half star at index 3, then
		// empty stars.
		boolean hasHalfStar = (rate % 2 == 0) ? false : true;
		for(int i = 0; i < starViews.size(); i++) {
			if(i < fullStars) {
				starViews.get(i).setImageDrawable(fullDrawable);
			} else {
				starViews.get(i).setImageDrawable(emptyDrawable);
			}
			// With halves disabled an odd rate rounds down visually, so 7 shows three full and two
			// empty stars.
			if(halfEnabled && hasHalfStar && i == fullStars) {
				starViews.get(i).setImageDrawable(halfDrawable);
			}
			addView(starViews.get(i));
		}
		// This fires on every setRate call, including calls from code, but only when the view is
		// editable.
		if(allowEdit && listener != null) {
			listener.onRateChanged(rate);
		}
	}
	
	public void setOnRateChangeListener(OnRateChangeListener listener) {
		this.listener = listener;
	}
	
	public interface OnRateChangeListener{
		public void onRateChanged(int rate);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!allowEdit) {
			return super.onTouchEvent(event);
		}
		// Every action, including down, move and up, recomputes the rate, so dragging updates the
		// stars as it goes, and returning true keeps the gesture coming here.
		int rate = rateAt(event.getX());
		setRate(rate);
		return true;
	}
	
	private int rateAt(float x) {
		// This returns the index of the first threshold beyond x. With the table above, x of 50
		// gives 3, which is one and a half stars; negative x gives 0.
		x -= paddingLeft;
		for(int i = 0; i < thresholds.length; i++) {
			if(thresholds[i] > x ) {
				return i;
			}
		}
		return 10;
	}
}
