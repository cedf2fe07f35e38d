/*
 * Shows articles as a grid of square images, each loaded from the article's moduleName with a grey
 * placeholder. setItemSize derives the image side as a quarter of itemSize. onViewHolderCreated
 * applies that side to each new holder's image and sends whole-item clicks, with the data
 * position, to the inherited onItemClickListener.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;

public class ImageGridAdapter extends LoadMoreAdapter<Article, ImageGridAdapter.ImageGridHolder> {
    private int itemSize;
    /**
     * Example: setItemSize(400) makes this 100, and applySize then sets the image's width and
     * height to 100 pixels.
     */
    private int cornerRadius; // 图片边长，itemSize 的四分之一

    public ImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_image_grid_circle_corner;
    }

    @Override
    public ImageGridHolder createViewHolder(View itemView, int viewType) {
        return new ImageGridHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final ImageGridHolder holder) {
        // Reads cornerRadius at creation time, so setItemSize has to run before holders are
        // created; holders built earlier keep the earlier side.
        holder.applySize(cornerRadius);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
                }
            }
        });
    }

    @Override
    public void bindItem(ImageGridHolder holder, Article data, int position) {
        holder.bindData(data, position);
    }

    /**
     * 网格图
     */
    static class ImageGridHolder extends BaseViewHolder<Article> {
        public CircleImageView imageView; // 图片

        private int cornerRadius;

        public ImageGridHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            imageView = findView(R.id.item_image_grid_circle_corner_iv);
        }

        @Override
        public void bindData(Article data, int position) {
            ImageLoadUtils.loadImageWithGreyPlaceholder(imageView, data.moduleName);
        }

        public void applySize(int conner) {
            this.cornerRadius = conner;

            // The cast needs the image's parent in the layout to be a FrameLayout; any other
            // parent makes it throw ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            lp.height = conner;
            lp.width = conner;
            imageView.setLayoutParams(lp);
        }
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        // Integer division drops the remainder, e.g. 402 gives 100.
        cornerRadius = itemSize / 4;
    }
}
