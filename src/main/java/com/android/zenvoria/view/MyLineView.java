/*
 * A divider view filled with the grey_light colour resource when it is constructed.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.android.zenvoria.R;

public class MyLineView extends View {
	
	public MyLineView(Context context) {
		super(context);
		applyBackground(context);
	}

	public MyLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground(context);
	}

	private void applyBackground(Context context) {
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_light));
	}
	
	/**
	 * Applies the grey_light background again, overwriting any background set since construction.
	 */
	public void refresh() {
		applyBackground(getContext());
	}

}
