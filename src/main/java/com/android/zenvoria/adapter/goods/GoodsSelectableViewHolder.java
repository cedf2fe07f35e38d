/*
 * Selectable item: after the base bind it hides the action button and shows the selection mark
 * only for flagged coupons.
 */
package com.android.zenvoria.adapter.goods;

import android.view.View;

import com.android.zenvoria.model.Coupon;

public class GoodsSelectableViewHolder extends GoodsViewHolder {

	public GoodsSelectableViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindData(Coupon item, int position) {
		super.bindData(item, position);
		getButton.setVisibility(View.GONE);
		selectView.setVisibility(item.flagged ? View.VISIBLE : View.GONE);
	}
}
