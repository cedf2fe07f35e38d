/*
 * Shows Coupon recommendations as square icon tiles with a name and a price, in a grid of
 * SPAN_COUNT columns. The static helpers build pieces meant to be used together. createAdapter
 * sizes the tiles from the screen width and the fragment_padding_left dimension,
 * createLayoutManager makes the matching grid, and createItemDecoration spaces it with the same
 * padding. Each holder's icon is sized once, when the holder is created, from the adapter's
 * itemSize. A tap opens the tapped coupon's detail screen through ActivityNavigator.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.nursenote.utils_library.ScreenUtils;

/**
 * Describe : 猜你想要列表
 */
public class GoodRecommendAdapter extends LoadMoreAdapter {

    /**
     * Column count shared by the grid layout manager and the per-tile width division.
     */
    public static final int SPAN_COUNT = 3;

    public GoodRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_good_recommend;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder holder) {
        onViewHolderCreated((GoodRecommendViewHolder) holder);
    }

    public GoodRecommendViewHolder createViewHolder2(View itemView, int viewType) {
        return new GoodRecommendViewHolder(itemView);
    }

    /**
     * Pixel edge length of each icon. It stays 0 until setItemSize runs, and holders created
     * before then get zero-sized icons.
     */
    private int itemSize;

    public void setItemSize(int size) {
        // Integer division drops the remainder; for example, 1000 / 3 gives 333.
        this.itemSize = size / SPAN_COUNT;
    }

    public void onViewHolderCreated(final GoodRecommendViewHolder holder) {
        // Applied once per holder, so changing itemSize later affects only holders created after
        // the change.
        holder.setIconSize(itemSize);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched at tap time from the current data position; a null item
                // makes the tap do nothing.
                Coupon couponsItem = (Coupon) getItem(getDataPosition(holder));
                if (couponsItem != null)
                    ActivityNavigator.openGoodDetailNormal(context, couponsItem.id);
            }
        });
    }

    public void bindItemData(GoodRecommendViewHolder holder, Coupon discoverItem, int position) {
        holder.bindData(discoverItem, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createViewHolder2(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItemData((GoodRecommendViewHolder) holder, (Coupon) item, position);
    }

    static class GoodRecommendViewHolder extends BaseViewHolder<Coupon> {
        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;

        public GoodRecommendViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            iconView = (ImageView) findView(R.id.item_good_recommend_iv_icon);
            nameView = (TextView) findView(R.id.item_good_recommend_tv_name);
            priceView = (TextView) findView(R.id.item_good_recommend_tv_price);
        }

        @Override
        public void bindData(Coupon item, int position) {
            ImageLoadUtils.loadImageWithGreyPlaceholder(iconView, item.imageUrl);
            nameView.setText(item.name);
            priceView.setText(item.detailText);
        }

        public void setIconSize(int size) {
            // The cast requires the icon's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.height = layoutParams.width = size;
            iconView.setLayoutParams(layoutParams);
        }
    }

    public static int getPaddingLeft(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.fragment_padding_left);
    }

    public static SpaceItemDecoration createItemDecoration(Context context) {
        int paddingLeft = getPaddingLeft(context);
        return new SpaceItemDecoration(paddingLeft, paddingLeft, true);
    }

    public static GoodRecommendAdapter createAdapter(Context context) {
        int paddingLeft = getPaddingLeft(context);
        // Four paddings come off the screen width before the division by three. For example, a
        // width of 1080 and a padding of 30 give 1080 - 120 = 960, then 320 pixels per icon.
        int itemSize = ScreenUtils.getScreenWidth(context) - paddingLeft * 4;
        GoodRecommendAdapter adapter = new GoodRecommendAdapter(context);
        adapter.setItemSize(itemSize);
        return adapter;
    }

    public static LinearLayoutManager createLayoutManager(Context context) {
        // A GridLayoutManager with SPAN_COUNT columns is returned under its LinearLayoutManager
        // supertype.
        return new GridLayoutManager(context, SPAN_COUNT);
    }
}
