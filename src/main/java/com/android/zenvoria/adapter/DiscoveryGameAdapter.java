/*
 * Shows a list of SelectOption entries as icon-only item_discovery_game rows, loading each icon
 * from the option's id. createViewHolder builds a DiscoveryGameViewHolder. The untyped
 * onViewHolderCreated hook casts the holder and forwards it to the typed overload, which attaches
 * one row click listener per holder. Taps report the tapped data position through the inherited
 * onItemClickListener.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.SelectOption;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.MyNormalTextView;
import com.bratevel.image.ImageLoader;

/**
 * Describe : 发现游戏列表
 */
public class DiscoveryGameAdapter extends LoadMoreAdapter {

    public DiscoveryGameAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_discovery_game;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder holder) {
        // The cast makes Java pick the DiscoveryGameViewHolder overload. Without it, the call
        // would resolve to this same method and recurse until the stack overflows.
        onViewHolderCreated((DiscoveryGameViewHolder) holder);
    }

    public DiscoveryGameViewHolder createViewHolder2(View itemView, int viewType) {
        return new DiscoveryGameViewHolder(itemView);
    }

    public void onViewHolderCreated(final DiscoveryGameViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDataPosition runs at tap time, so a recycled holder reports the row it
                // currently shows.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
            }
        });
    }

    public void bindItemData(DiscoveryGameViewHolder holder, SelectOption discoverItem, int position) {
        holder.bindData(discoverItem, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createViewHolder2(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItemData((DiscoveryGameViewHolder) holder, (SelectOption) item, position);
    }

    static class DiscoveryGameViewHolder extends BaseViewHolder<SelectOption> {
        private CircleImageView iconView;
        private MyNormalTextView nameView;

        public DiscoveryGameViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            iconView = (CircleImageView) findView(R.id.item_discovery_game_iv);
            nameView = (MyNormalTextView) findView(R.id.item_discovery_game_name);
            // The name view is hidden once per holder and bindData never fills it, so rows show
            // only the icon.
            nameView.setVisibility(View.GONE);
        }

        @Override
        public void bindData(SelectOption item, int position) {
            // item.id goes straight to ImageLoader.loadResource; no other field of the option is
            // used.
            ImageLoader.loadResource(iconView, item.id);
        }
    }
}
