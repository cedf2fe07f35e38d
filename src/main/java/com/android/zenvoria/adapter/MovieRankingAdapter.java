/*
 * Shows Statistics rows for a movie ranking list, one TextView per column. The values arrive
 * already formatted as text on each item, and no clicks are wired.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.Statistics;

public class MovieRankingAdapter extends LoadMoreAdapter<Statistics, MovieRankingAdapter.RankingViewHolder> {
    public MovieRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_movie_ranking;
    }

    @Override
    public RankingViewHolder createViewHolder(View itemView, int viewType) {
        return new RankingViewHolder(itemView);
    }

    /**
     * Left empty: ranking rows have no click or tap handling.
     */
    @Override
    public void onViewHolderCreated(final RankingViewHolder holder) {
    }

    @Override
    public void bindItem(RankingViewHolder holder, Statistics item, int position) {
        holder.bindData(item, position);
    }

    static class RankingViewHolder extends BaseViewHolder<Statistics> {
        public TextView nameView;
        public TextView timeView;
        public TextView moneyView;
        public TextView rowRateView;
        public TextView attendanceRateView;

        public RankingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            nameView = findView(R.id.item_movie_ranking_tv_name);
            timeView = findView(R.id.item_movie_ranking_tv_time);
            moneyView = findView(R.id.item_movie_ranking_tv_movie_money);
            rowRateView = findView(R.id.item_movie_ranking_tv_movie_row_rate);
            attendanceRateView = findView(R.id.item_movie_ranking_tv_movie_attendance_rate);
        }

        @Override
        public void bindData(Statistics item, int position) {
            // Each TextView gets a ready-made string from Statistics: rowRateView shows
            // exclusiveRateText and attendanceRateView shows occupancyRateText. All formatting is
            // done in the model, not here.
            nameView.setText(item.name);
            timeView.setText(item.durationText);
            moneyView.setText(item.receiptsText);
            rowRateView.setText(item.exclusiveRateText);
            attendanceRateView.setText(item.occupancyRateText);
        }
    }
}
