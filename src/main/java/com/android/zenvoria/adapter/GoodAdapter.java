/*
 * Shows Coupon entries in item_good rows. The constructor's layoutType fixes one holder subclass
 * and one mode for every row of the adapter. createViewHolder picks the subclass,
 * onViewHolderCreated passes layoutType to the holder and wires the row and its get button, and
 * bindItem casts each item to Coupon. Clicks go to an OnGoodClickListener set through
 * setOnGoodClickListener, not to the inherited item listener, and a buy click fires only when
 * DisplayUtils.requireLogin returns false.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.goods.GoodsLimitViewHolder;
import com.android.zenvoria.adapter.goods.GoodsSelectableViewHolder;
import com.android.zenvoria.adapter.goods.GoodsStatusViewHolder;
import com.android.zenvoria.adapter.goods.GoodsTimeViewHolder;
import com.android.zenvoria.adapter.goods.GoodsViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.utils.DisplayUtils;

/**
 * Describe : 商品列表
 */
public class GoodAdapter extends LoadMoreAdapter {
    /**
     * Fixed at construction. The viewType argument is ignored, so all rows share this value.
     */
    private int layoutType;
    private OnGoodClickListener clickListener;

    public GoodAdapter(Context context) {
        // layoutType 0 falls to the default case, which gives a plain GoodsViewHolder for each
        // row.
        this(context, 0);
    }

    public GoodAdapter(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_good;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder holder) {
        onViewHolderCreated((GoodsViewHolder) holder);
    }

    public GoodsViewHolder createViewHolder2(View itemView, int viewType) {
        GoodsViewHolder holder;
        // Values outside 1 to 4, such as 0 or 7, use the plain GoodsViewHolder.
        switch (layoutType){
            case 1://时间限制
                holder = new GoodsLimitViewHolder(itemView);
                break;
            case 2://显示状态
                holder = new GoodsStatusViewHolder(itemView);
                break;
            case 3://可选择
                holder = new GoodsSelectableViewHolder(itemView);
                break;
            case 4:
                holder = new GoodsTimeViewHolder(itemView);
                break;
            default:
                holder = new GoodsViewHolder(itemView);
                break;
        }
        return holder;
    }

    public void onViewHolderCreated(final GoodsViewHolder holder) {
        // The holder receives the same layoutType that chose its subclass, so a holder from the
        // default case still gets the raw value, for example 0.
        holder.setMode(layoutType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onItemClick(v, getDataPosition(holder));
            }
        });

        holder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireLogin is evaluated on each tap; when it returns true, the buy callback is
                // skipped.
                if (!DisplayUtils.requireLogin(context)) {
                    if (clickListener != null)
                        clickListener.onBuyClick(getDataPosition(holder));
                }
            }
        });
    }

    public void bindItemData(GoodsViewHolder holder, Coupon good, int position) {
        holder.bindData(good, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createViewHolder2(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItemData((GoodsViewHolder) holder, (Coupon) item, position);
    }

    public void setOnGoodClickListener(OnGoodClickListener listener) {
        clickListener = listener;
    }

    public interface OnGoodClickListener {
        void onItemClick(View itemView, int position);

        /**
         * Receives only the data position, unlike onItemClick, which also gets the tapped view.
         */
        void onBuyClick(int position);
    }
}
