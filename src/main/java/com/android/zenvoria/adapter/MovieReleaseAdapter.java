/*
 * Shows Article items as single round images. Each row loads its picture from the item's moduleId
 * and forwards row taps, with the data position, to the inherited item click listener.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;

public class MovieReleaseAdapter extends LoadMoreAdapter<Article, MovieReleaseAdapter.ReleaseViewHolder> {
    public MovieReleaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_movie_release;
    }

    @Override
    public ReleaseViewHolder createViewHolder(View itemView, int viewType) {
        return new ReleaseViewHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final ReleaseViewHolder holder) {
        // The position is looked up at tap time, because the handler is attached once per holder
        // rather than on each bind.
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
    public void bindItem(ReleaseViewHolder holder, Article item, int position) {
        holder.bindData(item, position);
    }

    static class ReleaseViewHolder extends BaseViewHolder<Article> {
        public CircleImageView posterView;

        public ReleaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            posterView = findView(R.id.item_movie_release_iv);
        }

        @Override
        public void bindData(Article item, int position) {
            // The image source is item.moduleId, passed straight to ImageLoadUtils with a grey
            // placeholder.
            ImageLoadUtils.loadImageWithGreyPlaceholder(posterView, item.moduleId);
        }
    }
}
