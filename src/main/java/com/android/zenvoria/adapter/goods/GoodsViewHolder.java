/*
 * Base holder for coupon rows in the mall lists. initViews looks up every row view once. bindData
 * fills the image, recommendation tag, name, prices and the action button, choosing the button by
 * coupon type. Subclasses call bindData first and then change visibility or button style for their
 * own list. showSolidButton and showMiddleButton are the two button styles, and each sets the text
 * and the background together.
 */
package com.android.zenvoria.adapter.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;

/**
 * 点亮商城ViewHolder
 */
public class GoodsViewHolder extends BaseViewHolder<Coupon> {

	protected ImageView icon, selectView;

	protected TextView tagText, nameText, priceText, originPriceText, storeText, validTimeText,
			storeTimeText, overTimeButton, overTimeFocusText;

	/**
	 * Public so the owning code can reach it directly; subclasses hide or restyle it after the
	 * base bind.
	 */
	public TextView getButton;

	public static final String BUTTON_TEXT_RECEIVED = "",
			BUTTON_TEXT_RECEIVE = "";
	public static final String BUTTON_TEXT_EXCHANGE = "";
	public static final String BUTTON_TEXT_TO_USE = "",
			BUTTON_TEXT_USED = "",
			BUTTON_TEXT_EXPIRED = "";

	protected int mode;

	public GoodsViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews(View root) {
		selectView = findView(R.id.item_good_iv_select);
		icon = findView(R.id.item_good_icon);
		tagText = findView(R.id.item_good_tag);
		nameText = findView(R.id.item_good_name);
		getButton = findView(R.id.item_good_btn_get);
		priceText = findView(R.id.item_good_price);
		originPriceText = findView(R.id.item_good_price_origin);
		validTimeText = findView(R.id.item_good_price_tv_valid_time);
		storeText = findView(R.id.item_good_price_tv_store);
		storeTimeText = findView(R.id.item_good_price_tv_store_time);
		overTimeButton = findView(R.id.item_good_btn_over_time);
		overTimeFocusText = findView(R.id.item_good_btn_over_time_focus);
	}

	/**
	 * 设置显示模式
	 */
	public void setMode(int mode) {
		this.mode = mode;
		switch (mode) {
			default:
				break;
		}
	}

	@Override
	public void bindData(Coupon item, int position) {
		ImageLoadUtils.loadImageWithGreyPlaceholder(icon, item.imageUrl);
		tagText.setVisibility(item.isRecommended ? View.VISIBLE : View.GONE);
		nameText.setText(item.name);
		priceText.setText(item.styledPrice);
		DisplayUtils.bindOptionalText(originPriceText, item, FormatUtils.formatOriginalPrice(item.marketPriceText));
		// Types 1 and 3 show "received" or "receive" depending on isGet, and types 2 and 4 show an
		// exchange button. Any other type leaves the button's text and background as a previous
		// bind left them.
		switch (item.type) {
			case 1:
			case 3:
				if (item.isGet) {
					showMiddleButton(BUTTON_TEXT_RECEIVED);
				} else {
					showSolidButton(BUTTON_TEXT_RECEIVE);
				}
				break;
			case 2:
			case 4:
				showSolidButton(BUTTON_TEXT_EXCHANGE);
				break;
		}
	}

	public void showSolidButton(String text) {
		getButton.setText(text);
		getButton.setBackgroundResource(R.drawable.bg_blue_solid_corner_20dp_shape);
	}

	public void showMiddleButton(String text) {
		getButton.setText(text);
		getButton.setBackgroundResource(R.drawable.bg_blue_middle_solid_corner_20dp_shape);
	}
}
