/*
 * Shows RedPacket entries as item_user_friends rows, each with the user's avatar and name, the
 * packet title and a claim text whose label and background follow isGet. Each holder has two click
 * paths. A row tap goes to the inherited onItemClickListener, and a tap on the claim text goes to
 * the OnFriendActionListener stored by setOnItemClickListener. Both report the data position at
 * tap time. A packet without a user hides the avatar and name but keeps their space.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;

/**
 * Describe : 用户好友列表
 */
public class UserFriendsAdapter extends LoadMoreAdapter {

    public UserFriendsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_friends;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder holder) {
        // The cast makes Java choose the UserFriendsViewHolder overload instead of calling this
        // method again.
        onViewHolderCreated((UserFriendsViewHolder) holder);
    }

    public UserFriendsViewHolder createViewHolder2(View itemView, int viewType) {
        return new UserFriendsViewHolder(itemView);
    }

    public void onViewHolderCreated(final UserFriendsViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
            }
        });
        // A tap on the claim text is handled here, separately from the row tap. It reaches a
        // callback only when actionListener has been set through setOnItemClickListener.
        holder.getView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onActionClick(getDataPosition(holder));
            }
        });
    }

    public void bindItemData(UserFriendsViewHolder holder, RedPacket discoverItem, int position) {
        holder.bindData(discoverItem, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return createViewHolder2(itemView, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItemData((UserFriendsViewHolder) holder, (RedPacket) item, position);
    }

    static class UserFriendsViewHolder extends BaseViewHolder<RedPacket> {
        public CircleImageView iconView;
        public UserNameAndAgeView nameView;
        public TextView descView;
        public TextView getView;

        public UserFriendsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            iconView = (CircleImageView) findView(R.id.item_user_friends_icon);
            nameView = (UserNameAndAgeView) findView(R.id.item_user_friends_tv_name);
            descView = (TextView) findView(R.id.item_user_friends_tv_desc);
            getView = (TextView) findView(R.id.item_user_friends_tv_get);

            // Set once per holder, so the age part of the name view stays hidden for every row.
            nameView.applyNameEllipsis();
            nameView.setAgeVisible(false);
        }

        @Override
        public void bindData(RedPacket item, int position) {
            descView.setText(item.title);
            // The label reads 已领 (claimed) when isGet is true and 领取 (claim) otherwise. The
            // background on the next line follows the same flag, so both change together on a
            // rebind.
            getView.setText(item.isGet ? "已领" : "领取");
            getView.setBackgroundResource(item.isGet ? R.drawable.bg_blue_middle_solid_corner_20dp_shape : R.drawable.bg_blue_solid_corner_20dp_shape);
            // Both branches set visibility because holders are recycled. A holder that last showed
            // a packet without a user must be made visible again for the next row that has one.
            if (item.user != null) {
                iconView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadUserAvatar(iconView, item.user.avatar);
                nameView.setName(item.user.nickname);
            } else {
                // INVISIBLE, unlike GONE, keeps the avatar and name space in the layout.
                iconView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private OnFriendActionListener actionListener;

    /**
     * Despite its name, this stores the listener for the claim text; row taps still use the
     * inherited onItemClickListener.
     */
    public void setOnItemClickListener(OnFriendActionListener listener) {
        actionListener = listener;
    }

    /**
     * Called with the data position of the row whose claim text was tapped.
     */
    public interface OnFriendActionListener {
        void onActionClick(int position);
    }
}
