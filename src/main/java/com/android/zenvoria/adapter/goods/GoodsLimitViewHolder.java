/*
 * Limited-time mall item: after the base bind it forces the button into the received style, shows
 * the overtime mark when the deadline is reached and always hides the recommendation tag.
 */
package com.android.zenvoria.adapter.goods;

import android.view.View;

import com.android.zenvoria.model.Coupon;

/**
 * 限时商城下标
 * ·有按钮;有今日标签;无限时标签
 */
public class GoodsLimitViewHolder extends GoodsViewHolder {

	public GoodsLimitViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(Coupon item, int position) {
		super.bindData(item, position);
		showMiddleButton(BUTTON_TEXT_RECEIVED);
		overTimeFocusText.setVisibility(item.deadlineReached ? View.VISIBLE : View.GONE);
		tagText.setVisibility(View.GONE);
	}
}
