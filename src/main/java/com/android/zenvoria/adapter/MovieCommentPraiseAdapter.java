/*
 * Shows a list of Visit records as rows with an avatar, a nickname and a time, built on
 * LoadMoreAdapter. The adapter reads one name color from ColorUtils when it is constructed. It
 * hands that color to each holder as the holder is created, together with click handlers that look
 * up the row's Visit by data position at tap time. bindData then fills the views from that Visit.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.model.Visit;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ColorUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;

public class MovieCommentPraiseAdapter extends
        LoadMoreAdapter<Visit, MovieCommentPraiseAdapter.PraiseViewHolder> {
    private int nameColor;

    public MovieCommentPraiseAdapter(Context context) {
        super(context);
        nameColor = ColorUtils.getCommonBlueColor(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_movie_comment_detail_praise;
    }

    @Override
    public PraiseViewHolder createViewHolder(View itemView, int viewType) {
        return new PraiseViewHolder(itemView);
    }

    /**
     * Handlers are attached once per holder, not on each bind, so they get the position through
     * getDataPosition when tapped instead of keeping a bound position.
     */
    @Override
    public void onViewHolderCreated(final PraiseViewHolder holder) {
        holder.setNameColor(nameColor);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
                }
            }
        });

        // The avatar opens the user's profile only when both the Visit and its user are present;
        // otherwise the tap does nothing.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(holder);
                Visit visit = getItem(position);
                if (visit != null && visit.user != null) {
                    ActivityNavigator.openUserInfo(context, visit.user.userId);
                }
            }
        });
    }

    @Override
    public void bindItem(PraiseViewHolder holder, Visit visit, int position) {
        holder.bindData(visit, position);
    }

    static class PraiseViewHolder extends BaseViewHolder<Visit> {
        public CircleImageView iconView;
        public TextView timeView;
        public UserNameAndAgeView nameView;

        private int nameColor;

        public PraiseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            iconView = findView(R.id.item_movie_detail_iv_icon);
            timeView = findView(R.id.item_movie_detail_tv_time);
            nameView = findView(R.id.item_movie_detail_layout_name);
            // Age is hidden and the name text size is set to 12 once per inflated row, so bindData
            // only has to change the name text.
            nameView.setAgeVisible(false);
            nameView.setNameTextSize(12);
        }

        @Override
        public void bindData(Visit visit, int position) {
            final UserProfile user = visit.user;
            if (user != null) {
                iconView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadUserAvatar(iconView, user.avatar);
                nameView.setName(user.nickname);
            } else {
                iconView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
            }

            timeView.setText(visit.addTime);
        }

        public void setNameColor(int color) {
            this.nameColor = color;
            nameView.setNameTextColor(color);
        }
    }
}
