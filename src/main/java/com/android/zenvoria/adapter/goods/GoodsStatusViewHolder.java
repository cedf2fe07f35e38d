/*
 * Shows a coupon by its usage status after the base bind. It first resets every view that depends
 * on status, then reveals only the views that fit the item's status.
 */
package com.android.zenvoria.adapter.goods;

import android.view.View;

import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.utils.FormatUtils;

/**
 * 点亮商城
 * ·有按钮;有下标标签
 * ·有使用门店;使用时间
 */
public class GoodsStatusViewHolder extends GoodsViewHolder {

	public GoodsStatusViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(Coupon item, int position) {
		super.bindData(item, position);
		// A recycled holder may carry the views of another status.
		getButton.setVisibility(View.VISIBLE);
		overTimeButton.setVisibility(View.GONE);
		validTimeText.setVisibility(View.GONE);
		storeText.setVisibility(View.GONE);
		storeTimeText.setVisibility(View.GONE);
		// Status 1 shows a solid "to use" button with the valid-until date. Status 2 shows a
		// middle "used" button with the redeem shop and time. Status 3 swaps the action button for
		// the overtime button and shows the valid-until date. Any other status keeps the reset
		// views and the button set by the base bind.
		switch (item.status) {
			case 1://未使用
				showSolidButton(BUTTON_TEXT_TO_USE);
				validTimeText.setVisibility(View.VISIBLE);
				validTimeText.setText(FormatUtils.formatValidUntil(item.deadline));
				break;
			case 2://已使用
				showMiddleButton(BUTTON_TEXT_USED);
				storeText.setVisibility(View.VISIBLE);
				storeTimeText.setVisibility(View.VISIBLE);
				storeText.setText(FormatUtils.formatRedeemShop(item.shop));
				storeTimeText.setText(FormatUtils.formatRedeemTime(item.useTime));
				break;
			case 3://已过期
				overTimeButton.setVisibility(View.VISIBLE);
				getButton.setVisibility(View.GONE);
				validTimeText.setVisibility(View.VISIBLE);
				validTimeText.setText(FormatUtils.formatValidUntil(item.deadline));
				break;
		}
	}
}
