/*
 * Shows a list of PoiInfo entries as item_cinema rows, each with a name, an address and a call
 * icon that appears only for enabled entries. The LoadMoreAdapter hooks are overridden here.
 * createViewHolder builds a CinemaViewHolder, onViewHolderCreated attaches one row click listener
 * per holder, and bindItem casts each data item to PoiInfo and hands it to the holder. Row taps
 * are reported through the inherited onItemClickListener.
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
import com.android.zenvoria.map.PoiInfo;

/**
 * Describe : 影院列表
 */
public class CinemaAdapter extends LoadMoreAdapter {

    public CinemaAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cinema;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder holder) {
        // The cast requires a holder built by createViewHolder; any other holder type throws
        // ClassCastException.
        setClickListener((CinemaViewHolder) holder);
    }

    public CinemaViewHolder createViewHolder2(View itemView, int viewType) {
        return new CinemaViewHolder(itemView);
    }

    public void setClickListener(final CinemaViewHolder holder) {
        // The listener is attached once per holder, and the holder is reused for other rows. So
        // the position is looked up with getDataPosition when the tap happens, not captured here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有注册监听器
                if (onItemClickListener != null)
                    //调用点击的回掉，暴露点击的View以及点击项在集合里的位置
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
            }
        });

    }

    public void bindItemData(CinemaViewHolder holder, PoiInfo lotteryItem, int position) {
        holder.bindData(lotteryItem, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createViewHolder2(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItemData((CinemaViewHolder) holder, (PoiInfo) item, position);
    }

    static class CinemaViewHolder extends BaseViewHolder<PoiInfo> {
        public TextView nameView;
        public TextView descView;
        public ImageView callView;

        public CinemaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            nameView = (TextView) findView(R.id.item_movie_store_tv_name);
            descView = (TextView) findView(R.id.item_movie_store_tv_desc);
            callView = (ImageView) findView(R.id.item_movie_store_iv_call);
            callView.setVisibility(View.GONE);
        }

        @Override
        public void bindData(PoiInfo item, int position) {
            nameView.setText(item.name);
            descView.setText(item.address);
            // Both outcomes are set on each bind because holders are recycled. Setting only
            // VISIBLE would leave the icon showing on a later row whose entry is not enabled.
            callView.setVisibility(item.enabled ? View.VISIBLE : View.GONE);
        }
    }
}
