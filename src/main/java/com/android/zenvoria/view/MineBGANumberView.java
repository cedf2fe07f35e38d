/*
 * A badge-capable LinearLayout that shows a count text and a name text, each set through its own
 * setter.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.android.zenvoria.R;

public class MineBGANumberView extends BGABadgeLinearLayout {

	
	private TextView countView;
	private TextView nameView;
	
	public MineBGANumberView(Context context) {
		super(context);
	}
	
	public MineBGANumberView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookups need the inflated children, so they run here; a setter called before this
		// point would hit a null field.
		countView = (TextView) findViewById(R.id.layout_mine_bga_number_tv_count);
		nameView = (TextView) findViewById(R.id.layout_mine_bga_number_tv_name);
	}
	
	public void setCount(String count) {
		countView.setText(count);
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
	
	public void setName(@StringRes int resId) {
		nameView.setText(resId);
	}
	
	/**
	 * Changes only the left padding by passing the current top, right and bottom back through
	 * setPadding.
	 */
	public void setPaddingLeft(@Px int left) {
		super.setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}
	
}
