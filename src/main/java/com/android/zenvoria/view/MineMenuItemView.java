/*
 * A menu row with an icon, a name, a right-side tip and a divider line, held in a FrameLayout.
 * Every child reference is resolved in onFinishInflate, so the setters work only on an inflated
 * instance. The colour setters take either resource ids, resolved through ContextCompat, or ready
 * colour ints.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;

public class MineMenuItemView extends FrameLayout{
	
	private ImageView iconView;
	private TextView nameView;
	private TextView rightTipView;
	
	private MyLineView lineView;
	private LinearLayout nameLayout;
	
	public MineMenuItemView(@NonNull Context context) {
		this(context, null);
	}
	
	public MineMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MineMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookups wait for inflation because the children are declared in the inflated layout,
		// not created in code.
		iconView = (ImageView) findViewById(R.id.layout_mine_menu_item_iv_icon);
		nameView = (TextView) findViewById(R.id.layout_mine_menu_item_tv_name);
		rightTipView = (TextView) findViewById(R.id.layout_mine_menu_item_tv_right_tip);
		lineView = (MyLineView) findViewById(R.id.layout_mine_menu_item_line);
		nameLayout = (LinearLayout) findViewById(R.id.layout_mine_menu_item_ll_name);
	}
	
	public void setIconRes(@DrawableRes int iconResId) {
		iconView.setImageResource(iconResId);
	}
	
	public void setIconVisible(boolean visible) {
		iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setName(@StringRes int nameResId) {
		nameView.setText(nameResId);
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
	
	public void setNameColorRes(@ColorRes int nameColorResId) {
		// The id is turned into an ARGB value because setTextColor expects a colour, not a
		// resource id.
		nameView.setTextColor(ContextCompat.getColor(getContext(), nameColorResId));
	}
	
	public void setRightTip(String tip) {
		rightTipView.setText(tip);
	}
	
	public String getRightTip() {
		// Returns the shown text as a String; a tip never set gives an empty string.
		return rightTipView.getText().toString();
	}
	
	public void setRightTipColorRes(@ColorRes int colorResId) {
		// Delegates to setRightTipColor so that both colour paths end in one setter.
		setRightTipColor(ContextCompat.getColor(getContext(), colorResId));
	}
	
	public void setRightTipColor(@ColorInt int color) {
		rightTipView.setTextColor(color);
	}
	
	/**
	 * The same value is applied to the left and right sides, and the name layout keeps its top and
	 * bottom paddings.
	 */
	public void setLayoutPaddingLeftOrRight(int paddingLeftOrRight) {
		nameLayout.setPadding(paddingLeftOrRight, nameLayout.getPaddingTop(),
				paddingLeftOrRight, nameLayout.getPaddingBottom());
	}
	
	public void setRightTipVisible(boolean visible) {
		rightTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void clearRightTipDrawables() {
		// Removes all four compound drawables of the tip, including any declared in the layout.
		rightTipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	public void setLineVisible(boolean visible) {
		lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
