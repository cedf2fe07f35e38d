/*
 * Binds a list of Article items to a grid of square images, each with an optional delete badge, on
 * top of LoadMoreAdapter. The adapter holds the shared settings (image size, delete visibility and
 * delete listener) and pushes them into each holder. The size is applied once when a holder is
 * created, and the delete flag on every bind. Clicks on a cell and on its badge go to separate
 * listeners, each with the item's data position.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.listener.ItemClickListener;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ImageLoadUtils;

public class ImageGridAdapter2 extends LoadMoreAdapter<Article, ImageGridAdapter2.ImageGridViewHolder> {

	private ItemClickListener deleteListener;
	/**
	 * Shared by all rows and copied into each holder on every bind, because the holder keeps its
	 * own copy.
	 */
	private boolean showDelete;
	private int radius, size;

	public ImageGridAdapter2(Context mContext) {
		super(mContext);
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
		// Rebinds the visible rows so that bindItem hands them the new flag; holders read the flag
		// only during bindData.
		notifyDataSetChanged();
	}

	public boolean getShowDelete() {
		return showDelete;
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.item_image_grid_circle_corner;
	}

	@Override
	public ImageGridViewHolder createViewHolder(View view, int viewType) {
		return new ImageGridViewHolder(view);
	}

	/**
	 * Must be called before holders are created, because onViewHolderCreated reads radius only
	 * once. Holders created earlier keep their old size, and without this call the image side
	 * stays 0. Example: size 200 gives radius 100, so each image is 100 by 100.
	 */
	public void setSize(int size) {
		this.size = size;
		radius = size / 2;
	}

	@Override
	public void onViewHolderCreated(final ImageGridViewHolder holder) {
		holder.setImageSize(radius);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// The position is looked up when the click happens, so it follows the holder
					// after items move.
					onItemClickListener.onItemClick(v, getDataPosition(holder));
				}
			}
		});
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onItemClick(v, getDataPosition(holder));
				}
			}
		});
	}

	@Override
	public void bindItem(ImageGridViewHolder holder, Article item, int position) {
		// Set before bindData, which reads the holder's copy to show or hide the badge.
		holder.setShowDelete(showDelete);
		holder.bindData(item, position);
	}

	public void setDeleteListener(ItemClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	static class ImageGridViewHolder extends BaseViewHolder<Article> {

		public ImageView imageView, deleteView;
		private int imageSize;
		private boolean showDelete;

		public ImageGridViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews(View root) {
			imageView = findView(R.id.item_image_grid_circle_corner_iv);
			deleteView = findView(R.id.item_image_grid_circle_corner_iv_delete);
		}

		@Override
		public void bindData(Article item, int position) {
			ImageLoadUtils.loadImageWithGreyPlaceholder(imageView, item.moduleId);
			deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);
		}

		public void setImageSize(int imageSize) {
			this.imageSize = imageSize;
			// The cast requires the image's parent in the inflated layout to be a FrameLayout, and
			// initViews must already have set imageView.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.height = imageSize;
			layoutParams.width = imageSize;
			imageView.setLayoutParams(layoutParams);
		}

		public void setShowDelete(boolean showDelete) {
			this.showDelete = showDelete;
		}
	}
}
