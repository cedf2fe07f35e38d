/*
 * Lays out children left to right and starts a new row when the next child plus its horizontal
 * margins would pass the width inside the padding. onMeasure sizes the container from the children
 * that fit on one running line. onLayout regroups every child into rows, keeping them in rows and
 * rowHeights, and then places them row by row. Both passes cast child params to
 * MarginLayoutParams, so every child must carry them.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowOneRowLayout extends ViewGroup {

	private boolean singleLine;
	/**
	 * Rebuilt from scratch on each onLayout. rows.get(i) pairs with rowHeights.get(i), which is
	 * the tallest child height plus vertical margins in that row.
	 */
	private List<List<View>> rows = new ArrayList<>();
	private List<Integer> rowHeights = new ArrayList<>();
	
	public FlowOneRowLayout(Context context) {
		this(context, null);
	}
	
	public FlowOneRowLayout(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}
	
	public FlowOneRowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
	}
	
	public void setSigleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		
		// With no children, width and height stay 0, so a non-exact measure reports only the
		// padding.
		int width = 0;
		int height = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		
		int cCount = getChildCount();
		for(int i=0; i<cCount; i++) {
			View childView = getChildAt(i);
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
			int cWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int cHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A child that would overflow the space inside the padding is left out of the running
			// line, but later narrower children can still join it. Example: with 280 px available
			// and children 150, 150 and 100 wide, the second is skipped and the third brings
			// lineWidth to 250.
			if(lineWidth + cWidth > widthSpecSize - getPaddingLeft() - getPaddingRight()) {
			}else {
				lineWidth += cWidth;
				lineHeight = Math.max(lineHeight, cHeight);
			}
			// Totals are taken only after the last child, so the measured height is a single
			// line's height.
			if(i == cCount-1) {
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}
		}
		
		// EXACTLY specs are used as given; any other mode reports the content size plus padding.
		setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : 
			(width + getPaddingLeft() + getPaddingRight()), 
			heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : 
				(height + getPaddingTop() + getPaddingBottom()));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clearing here stops rows from earlier layout passes from piling up.
		rows.clear();
		rowHeights.clear();
		int containerWidth = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		List<View> rowViews = new ArrayList<>();
		int cCount = getChildCount();
		
		for(int i=0; i<cCount; i++) {
			View childView = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
			int cWidth = childView.getMeasuredWidth();
			int cHeight = childView.getMeasuredHeight();
			// Rows are decided against getWidth(), the final size, not the measure spec. Example:
			// a width of 300 with 10 px padding on each side leaves 280; children 100 wide with no
			// margins reach 100, then 200, and the third would make 300 > 280, so it opens row
			// two. If the first child alone overflows, an empty row of height 0 is stored before
			// it.
			if(cWidth + lineWidth + lp.leftMargin + lp.rightMargin > 
				containerWidth - getPaddingLeft() - getPaddingRight()) {
				rowHeights.add(lineHeight);
				rows.add(rowViews);
				lineWidth = 0;
				// The new row's height starts from the child that opened it.
				lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
				rowViews = new ArrayList<>();
			}
			lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
			
			// GONE children still add to row widths here and are skipped only when placed.
			rowViews.add(childView);
		}
		// The loop never closes the last row, so it is added here; with no children this adds one
		// empty row.
		rowHeights.add(lineHeight);
		rows.add(rowViews);
		
		int mLeft = getPaddingLeft();
		int mTop = getPaddingTop();
		
		for(int i=0,rowCount=rows.size(); i<rowCount; i++) {
			List<View> rowV = rows.get(i);
			int lineH = rowHeights.get(i);
			for(int j=0; j<rowV.size(); j++) {
				View childView = rowV.get(j);
				if(childView.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
				int cl = mLeft + lp.leftMargin;
				int ct = mTop + lp.topMargin;
				int cr = cl + childView.getMeasuredWidth();
				int cb = ct + childView.getMeasuredHeight();
				childView.layout(cl, ct, cr, cb);
				// Advances by the child's whole margin box, so the next child's left margin begins
				// after this child's right margin.
				mLeft += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			mLeft = getPaddingLeft();
			// Each row restarts at the left padding, below the previous row's tallest child.
			mTop += lineH;
		}
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Makes XML attributes such as layout_marginLeft produce the MarginLayoutParams that both
		// passes cast to.
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	
	
}
