/*
 * A form row built from a left tip label, an optional right tip, a divider line and two
 * interchangeable edit texts, one plain and one DecimalPointEditText. The children come from the
 * inflated layout in onFinishInflate, so every setter must run after inflation. Switching mode
 * only flips visibility. Every content operation goes through getCurEditText to whichever edit
 * text is visible at the time of the call.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.DisplayUtils;

public class MenuItemEditText extends LinearLayout{
	
	private TextView leftTipView;
	private TextView rightTipView;
	private EditText contentEditText;
	private MyLineView lineView;
	private DecimalPointEditText decimalEditText;
	
	public MenuItemEditText(Context context) {
		this(context,null);
	}
	
	public MenuItemEditText(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MenuItemEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context) {
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookups run here rather than in the constructor because the children exist only once
		// inflation has finished.
		leftTipView = (TextView) findViewById(R.id.layout_left_tip_edit_right_tv_left);
		rightTipView = (TextView) findViewById(R.id.layout_left_tip_edit_right_tv_right);
		contentEditText = (EditText) findViewById(R.id.layout_left_tip_edit_right_et_content);
		decimalEditText = (DecimalPointEditText) findViewById(R.id.layout_left_tip_edit_right_et_content_decimal);
		lineView = (MyLineView) findViewById(R.id.layout_left_tip_edit_right_line);
		// Default state: no divider, no right tip, and the plain edit text shown.
		setLineVisible(false);
		setRightTipVisible(false);
		setDecimalMode(false);
	}
	
	public void setLeftTip(String leftTip) {
		leftTipView.setText(leftTip);
	}
	
	public void setLeftTip(@StringRes int leftTipResId) {
		leftTipView.setText(leftTipResId);
	}
	
	public void setRightTip(String rightTip) {
		rightTipView.setText(rightTip);
	}
	
	public void setRightTip(@StringRes int rightTipResId) {
		rightTipView.setText(rightTipResId);
	}
	
	public void setContentHint(String contentHint) {
		getCurEditText().setHint(contentHint);
	}
	
	public void setContentHint(@StringRes int contentHintResId) {
		getCurEditText().setHint(contentHintResId);
	}
	
	public void setContent(String content) {
		getCurEditText().setText(content);
	}
	
	public String getContent() {
		return getCurEditText().getText().toString();
	}
	
	public void setLineVisible(boolean visible) {
		lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setRightTipVisible(boolean visible) {
		rightTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Only visibility changes. Text, hints, watchers and length limits already set stay on the
	 * edit text that was current, so call this before the content setters.
	 */
	public void setDecimalMode(boolean enabled) {
		decimalEditText.setVisibility(enabled ? View.VISIBLE : View.GONE);
		contentEditText.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Always targets the decimal edit text, even while plain mode is showing.
	 */
	public void setDecimalEditTextPointCount(int count) {
		decimalEditText.setDecimalDigits(count);
	}
	
	public void setItemPaddingTop(@DimenRes int resId) {
		// The dimension resource is converted to whole pixels, and the other three paddings are
		// kept.
		int top = getResources().getDimensionPixelSize(resId);
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
	}
	
	/**
	 * Sets TYPE_CLASS_NUMBER with no decimal flag, and only on the edit text that is current.
	 */
	public void setNumberInputType() {
		getCurEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	public void addContentWatcher(TextWatcher textWatcher) {
		getCurEditText().addTextChangedListener(textWatcher);
	}
	
	public void setEditable(boolean editable) {
		getCurEditText().setEnabled(editable);
	}
	
	public void setEditTextMaxLength(int maxLength) {
		DisplayUtils.setMaxLength(getCurEditText(), maxLength);
	}
	
	private EditText getCurEditText() {
		// The plain edit text's visibility decides: VISIBLE selects it, and anything else (GONE in
		// decimal mode) selects the decimal one.
		return contentEditText.getVisibility() == View.VISIBLE ? contentEditText : decimalEditText;
	}

}
