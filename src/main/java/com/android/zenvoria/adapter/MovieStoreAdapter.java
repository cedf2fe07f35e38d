/*
 * Lists PoiInfo places with their name and address, built on LoadMoreAdapter. Each holder gets two
 * handlers when it is created. A row tap forwards the data position to the inherited item click
 * listener, and a tap on the call icon dials the place's hotline.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.utils.PhoneUtils;

public class MovieStoreAdapter extends LoadMoreAdapter<PoiInfo, MovieStoreAdapter.StoreViewHolder> {
    public MovieStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_movie_store;
    }

    @Override
    public StoreViewHolder createViewHolder(View itemView, int viewType) {
        return new StoreViewHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final StoreViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
                }
            }
        });

        holder.callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The place is fetched by data position at tap time; if getItem returns null,
                // nothing is dialled.
                PoiInfo poi = getItem(getDataPosition(holder));
                if(poi != null) {
                    // MovieStoreAdapter.this reaches the adapter's inherited context from inside
                    // the anonymous listener.
                    PhoneUtils.dialPhone(MovieStoreAdapter.this.context, poi.hotline);
                }
            }
        });
    }

    @Override
    public void bindItem(StoreViewHolder holder, PoiInfo item, int position) {
        holder.bindData(item, position);
    }

    static class StoreViewHolder extends BaseViewHolder<PoiInfo> {
        public TextView nameView;
        public TextView descView;
        public ImageView callView;

        public StoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            nameView = findView(R.id.item_movie_store_tv_name);
            descView = findView(R.id.item_movie_store_tv_desc);
            callView = findView(R.id.item_movie_store_iv_call);
        }

        @Override
        public void bindData(PoiInfo item, int position) {
            nameView.setText(item.name);
            descView.setText(item.address);
        }
    }
}
