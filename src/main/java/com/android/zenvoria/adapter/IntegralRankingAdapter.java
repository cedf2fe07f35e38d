/*
 * Shows a points ranking of users, one row each with avatar, nickname, rank number and total
 * points. The colours come from setTopColor and setOtherColor and are copied into each holder when
 * it is created, so they must be set before the list builds its first rows. bindData marks the
 * first three rows with the top colour and the rest with the other colour. A row click opens that
 * user's profile through ActivityNavigator.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;

/** describe：积分排行
 */
public class IntegralRankingAdapter extends LoadMoreAdapter<UserProfile, IntegralRankingAdapter.IntegralRankingHolder> {
    /**
     * Both stay 0 until their setters run, and a holder created before that keeps 0.
     */
    private int topColor, otherColor;

    public IntegralRankingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_integral_ranking;
    }

    @Override
    public IntegralRankingHolder createViewHolder(View itemView, int viewType) {
        return new IntegralRankingHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final IntegralRankingHolder holder) {
        holder.setOtherColor(otherColor);
        holder.setTopColor(topColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards against getItem returning no item for this position, in
                // which case the click does nothing.
                UserProfile data = getItem(getDataPosition(holder));
                if (data != null) {
                    ActivityNavigator.openUserInfo(context, data.userId);
                }
            }
        });
    }

    @Override
    public void bindItem(IntegralRankingHolder holder, UserProfile data, int position) {
        holder.bindData(data, position);
    }

    public void setTopColor(int color) {
        this.topColor = color;
    }

    public void setOtherColor(int color) {
        this.otherColor = color;
    }

    /**
     * 积分排行
     */
    static class IntegralRankingHolder extends BaseViewHolder<UserProfile> {
        private CircleImageView avatarView;
        private UserNameAndAgeView nameView;
        private TextView rankView, countView;

        private int topColor, otherColor;

        public IntegralRankingHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            avatarView = findView(R.id.item_user_integral_ranking_iv_icon);
            nameView = findView(R.id.item_user_integral_ranking_user_name_layout);
            rankView = findView(R.id.item_user_integral_ranking_tv_number);
            countView = findView(R.id.item_user_integral_ranking_tv_count);
            // Age is hidden once at creation; bindData never sets gender or age for this list.
            nameView.setAgeVisible(false);
        }

        @Override
        public void bindData(UserProfile data, int position) {
            ImageLoadUtils.loadUserAvatar(avatarView, data.avatar);
            nameView.setName(data.nickname);
            // Rank is the zero-based position plus one, e.g. position 0 shows 1; the addition
            // happens before the + "" turns the value into a string, so setText treats it as text,
            // not a resource id.
            rankView.setText(position + 1 + "");
            countView.setText(data.totalIntegral + "");
            // Positions 0, 1 and 2 get topColor. The colour is set in both branches, so a reused
            // holder never keeps the previous row's colour.
            if (position < 3) {
                countView.setTextColor(topColor);
            } else {
                countView.setTextColor(otherColor);
            }
        }

        public void setTopColor(int color) {
            this.topColor = color;
        }

        public void setOtherColor(int color) {
            this.otherColor = color;
        }
    }
}
