/*
 * Shows wallet records as rows of title, amount, time and content, with the amount tinted green or
 * red. The adapter resolves the two colours once and copies them into each holder passed to
 * onViewHolderCreated, along with a row click listener. LoadMoreAdapter drives the sequence:
 * createViewHolder builds an IntegralRecordViewHolder, onViewHolderCreated prepares it, and
 * bindItem casts the item to WalletRecord before binding. Row clicks report the data position,
 * looked up at click time.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.WalletRecord;
import com.android.zenvoria.view.MyNormalTextView;

/**
 * 积分记录
 */
public class IntegralRecordAdapter extends LoadMoreAdapter {

    /**
     * Holders keep their own int copies of these colours, so a later change here would not reach
     * holders that already exist.
     */
    private int positiveColor;
    private int negativeColor;

    /**
     * Both colours are resolved once, here, from the given context.
     */
    public IntegralRecordAdapter(Context context) {
        super(context);
        positiveColor = ContextCompat.getColor(context, R.color.green);
        negativeColor = ContextCompat.getColor(context, R.color.common_red);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_integral_record;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder holder) {
        // The cast holds because createViewHolder always builds an IntegralRecordViewHolder
        // through createViewHolder2.
        onViewHolderCreated((IntegralRecordViewHolder) holder);
    }

    public IntegralRecordViewHolder createViewHolder2(View itemView, int viewType) {
        return new IntegralRecordViewHolder(itemView);
    }

    public void onViewHolderCreated(final IntegralRecordViewHolder holder) {
        // The colours are pushed into each holder before any bind. Without this, the holder's
        // colour fields would stay 0.
        holder.setPositiveColor(positiveColor);
        holder.setNegativeColor(negativeColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDataPosition is called inside the click, so the position follows whatever row
                // the holder is bound to now.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
            }
        });
    }

    public void bindItemData(IntegralRecordViewHolder holder, WalletRecord integralItem, int position) {
        holder.bindData(integralItem, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createViewHolder2(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Every item in this adapter must be a WalletRecord, or this cast throws
        // ClassCastException.
        bindItemData((IntegralRecordViewHolder) holder, (WalletRecord) item, position);
    }

    /**
     * Positive and negative amounts are told apart only by text colour.
     */
    static class IntegralRecordViewHolder extends BaseViewHolder<WalletRecord> {
        public MyNormalTextView nameView;
        public MyNormalTextView integralView;
        public MyNormalTextView timeView;
        public MyNormalTextView descView;

        /**
         * An Android colour int of 0 is fully transparent, so an amount bound before the setters
         * run would not show.
         */
        private int positiveColor;
        private int negativeColor;

        public IntegralRecordViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            nameView = (MyNormalTextView) findView(R.id.item_integral_record_tv_name);
            integralView = (MyNormalTextView) findView(R.id.item_integral_record_tv_integral);
            timeView = (MyNormalTextView) findView(R.id.item_integral_record_tv_time);
            descView = (MyNormalTextView) findView(R.id.item_integral_record_tv_desc);
        }

        @Override
        public void bindData(WalletRecord item, int position) {
            nameView.setText(item.title);
            // createdAt is displayed exactly as stored, with no date formatting here.
            timeView.setText(item.createdAt);
            descView.setText(item.content);
            // amount must not be null, because contains is called on it just below.
            integralView.setText(item.amount);
            // Any "-" anywhere in the text counts as negative. For example, "-20" is red, while
            // "20" and "+20" are green.
            if (item.amount.contains("-"))
                integralView.setTextColor(negativeColor);
            else
                integralView.setTextColor(positiveColor);
        }


        /**
         * Called once per holder by the adapter and read only in bindData, which picks between the
         * two colours.
         */
        public void setPositiveColor(int color) {
            positiveColor = color;
        }

        public void setNegativeColor(int color) {
            negativeColor = color;
        }
    }
}
