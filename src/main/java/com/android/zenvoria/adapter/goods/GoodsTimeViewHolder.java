/*
 * Shows when a coupon was redeemed: after the base bind it hides the action button and the store
 * text, then fills in the redeem time line.
 */
package com.android.zenvoria.adapter.goods;

import android.view.View;

import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.utils.FormatUtils;

/**
 * 点亮时间
 * ·无按钮;
 * ·有使用时间
 */
public class GoodsTimeViewHolder extends GoodsViewHolder {

	public GoodsTimeViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(Coupon item, int position) {
		super.bindData(item, position);
		getButton.setVisibility(View.GONE);
		storeText.setVisibility(View.GONE);
		storeTimeText.setVisibility(View.VISIBLE);
		storeTimeText.setText(FormatUtils.formatRedeemTime(item.useTime));
	}
}
