/*
 * Shows a user's red packets as list rows and turns clicks into callbacks. When a holder is
 * created it gets four click targets: the whole row and three bottom texts. Each forwards the
 * item's data position to one RedPackageListener method if a listener is set. On bind, the holder
 * fills the title, time, and count and amount text. It then sets the status badge, the type badge
 * and the left and right action texts from the item's isEnded and type fields, and shows the
 * failure reason only when one is present.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.utils.FormatUtils;

public class RedPackageAdapter extends LoadMoreAdapter<RedPacket, RedPackageAdapter.RedPackageViewHolder> {

	private RedPackageListener listener;

	public RedPackageAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.item_user_red_package;
	}

	@Override
	public RedPackageViewHolder createViewHolder(View view, int viewType) {
		return new RedPackageViewHolder(view);
	}

	@Override
	public void onViewHolderCreated(RedPackageViewHolder holder) {
		// Listeners are attached once per holder, not on every bind, and getDataPosition resolves
		// the position at click time, so a recycled holder reports the item it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(getDataPosition(holder));
				}
			}
		});
		holder.bottomLeftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBottomLeftClick(getDataPosition(holder));
				}
			}
		});
		holder.bottomMiddleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBottomMiddleClick(getDataPosition(holder));
				}
			}
		});
		holder.bottomRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBottomRightClick(getDataPosition(holder));
				}
			}
		});
	}

	@Override
	public void bindItem(RedPackageViewHolder holder, RedPacket item, int position) {
		holder.bindData(item, position);
	}

	public void setListener(RedPackageListener listener) {
		this.listener = listener;
	}

	static class RedPackageViewHolder extends BaseViewHolder<RedPacket> {

		private TextView nameText, statusText, typeText, descText, timeText, failureReasonText;
		public TextView bottomLeftText, bottomMiddleText, bottomRightText;

		public RedPackageViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(View root) {
			nameText = findView(R.id.item_user_red_package_tv_name);
			statusText = findView(R.id.item_user_red_package_tv_status);
			typeText = findView(R.id.item_user_red_package_tv_type);
			descText = findView(R.id.item_user_red_package_tv_desc);
			timeText = findView(R.id.item_user_red_package_tv_time);
			failureReasonText = findView(R.id.item_user_red_package_tv_failureReason);
			bottomLeftText = findView(R.id.item_user_red_package_tv_bottom_left);
			bottomMiddleText = findView(R.id.item_user_red_package_tv_bottom_middle);
			bottomRightText = findView(R.id.item_user_red_package_tv_bottom_right);
		}

		@Override
		public void bindData(RedPacket item, int position) {
			nameText.setText(item.title);
			timeText.setText(item.addTime);
			descText.setText(FormatUtils.formatCountAndAmount(item.quantity, item.getTimes,
					item.total, item.getTotal));
			// Ended packets show "send once" on the left and "delete" on the right, while ongoing
			// ones show "edit" and "send finish". The middle text is never changed here, so it
			// keeps its layout text.
			setActions(item.isEnded);
			setStatus(item.isEnded);
			// type 2 is the normal (non-random) red package
			setType(item.type == 2);

			// TextUtils.isEmpty is true for both null and "", so either one hides the line. It
			// must also be reset to GONE because a recycled holder may have shown a reason before.
			if (TextUtils.isEmpty(item.failureReason)) {
				failureReasonText.setVisibility(View.GONE);
			} else {
				failureReasonText.setVisibility(View.VISIBLE);
				// The concatenation turns the value into a String before setText.
				failureReasonText.setText("" + item.failureReason);
			}
		}

		private void setStatus(boolean isEnded) {
			// An ended packet gets a grey badge with "has over", and an ongoing one a blue badge
			// with "sending".
			statusText.setBackgroundResource(isEnded ? R.drawable.bg_grey_oval_shape :
					R.drawable.bg_blue_oval_shape);
			statusText.setText(isEnded ? R.string.has_over : R.string.sending);
		}

		private void setType(boolean isNormal) {
			// Normal packets get a green label, and every other type gets a dark blue "random"
			// label.
			typeText.setText(isNormal ? R.string.normal : R.string.random);
			typeText.setBackgroundResource(isNormal ? R.drawable.bg_green_solid_corner_2dp_shape :
					R.drawable.bg_blue_dark_solid_corner_2dp_shape);
		}

		private void setActions(boolean isEnded) {
			bottomLeftText.setText(isEnded ? R.string.send_once : R.string.edit);
			bottomRightText.setText(isEnded ? R.string.delete : R.string.send_finish);
		}
	}

	/**
	 * Each method receives the position that getDataPosition returns for the clicked row.
	 */
	public interface RedPackageListener {
		void onItemClick(int position);

		void onBottomLeftClick(int position);

		void onBottomMiddleClick(int position);

		void onBottomRightClick(int position);
	}
}
