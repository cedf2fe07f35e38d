/*
 * Shows NamedItem entries as item_industry rows, each with a name and a selection mark visible
 * only for selected items. createViewHolder builds an IndustryViewHolder. The untyped
 * onViewHolderCreated casts the holder and forwards it to the typed overload, which attaches one
 * row click listener, and bindItem casts each item to NamedItem. Taps report the data position
 * through the inherited onItemClickListener. This adapter only reads item.selected and never
 * changes it.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.NamedItem;

/**
 * Describe : 行业选择列表
 */
public class IndustryAdapter extends LoadMoreAdapter {

    public IndustryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_industry;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder holder) {
        // The cast selects the IndustryViewHolder overload. Without it, the call would resolve to
        // this same method and recurse.
        onViewHolderCreated((IndustryViewHolder) holder);
    }

    public IndustryViewHolder createViewHolder2(View itemView, int viewType) {
        return new IndustryViewHolder(itemView);
    }

    public void onViewHolderCreated(final IndustryViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since the holder is reused for other rows.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
            }
        });
    }

    public void bindItemData(IndustryViewHolder holder, NamedItem industryItem, int position) {
        holder.bindData(industryItem, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createViewHolder2(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItemData((IndustryViewHolder) holder, (NamedItem) item, position);
    }

    static class IndustryViewHolder extends BaseViewHolder<NamedItem> {
        public TextView nameView;
        public ImageView selectView;

        public IndustryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            nameView = (TextView) findView(R.id.item_industry_tv_name);
            selectView = (ImageView) findView(R.id.item_industry_iv_select);
        }

        @Override
        public void bindData(NamedItem item, int position) {
            nameView.setText(item.name);
            // Both states are set on every bind, so a recycled holder does not keep the mark from
            // an earlier selected item.
            selectView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }
    }
}
