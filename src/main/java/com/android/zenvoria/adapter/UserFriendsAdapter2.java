/*
 * Shows UserProfile items as friend rows with an avatar, a name with gender and age, a description
 * line and an action button, built on LoadMoreAdapter. The show type is chosen in the constructor
 * and copied into each holder when it is created. It decides whether the description shows the
 * distance or the signature. Row taps send the user's id to a TextCallback, while action button
 * taps send the data position to the inherited item click listener.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.listener.TextCallback;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;

public class UserFriendsAdapter2 extends LoadMoreAdapter<UserProfile, UserFriendsAdapter2.FriendViewHolder> {

    /**
     * Show types for the constructor; any value other than TYPE_DEFAULT makes rows show the
     * signature.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_ALTERNATE = 2;

    private TextCallback itemListener;

    private int showType;

    public UserFriendsAdapter2(Context context) {
        this(context, TYPE_DEFAULT);
    }

    public UserFriendsAdapter2(Context context, int type) {
        super(context);
        showType = type;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_friends;
    }

    @Override
    public FriendViewHolder createViewHolder(View itemView, int viewType) {
        return new FriendViewHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final FriendViewHolder holder) {
        // Copied once per holder; the adapter has no setter, so the type stays fixed for its
        // lifetime.
        holder.setShowType(showType);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a callback set through setFriendListener and an item at the data position;
                // only the userId is passed on.
                if (itemListener != null) {
                    UserProfile userProfile = getItem(getDataPosition(holder));
                    if (userProfile != null) {
                        itemListener.onResult(userProfile.userId);
                    }
                }
            }
        });

        // The action button reports the data position, not the user, so the listener must look the
        // item up itself.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
                }
            }
        });
    }

    @Override
    public void bindItem(FriendViewHolder holder, UserProfile item, int position) {
        holder.bindData(item, position);
    }

    public void setFriendListener(TextCallback itemListener) {
        this.itemListener = itemListener;
    }

    static class FriendViewHolder extends BaseViewHolder<UserProfile> {
        public CircleImageView iconView;
        public UserNameAndAgeView nameView;
        public TextView descView;
        public TextView actionView;

        private int showType;

        public FriendViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            iconView = findView(R.id.item_user_friends_icon);
            nameView = findView(R.id.item_user_friends_tv_name);
            descView = findView(R.id.item_user_friends_tv_desc);
            actionView = findView(R.id.item_user_friends_tv_get);

            nameView.applyNameEllipsis();
            // The button label is set once per inflated row, and bindData never changes it.
            actionView.setText("约电影");
        }

        @Override
        public void bindData(UserProfile user, int position) {
            nameView.setName(user.nickname);
            // DisplayUtils renders gender and age into nameView from user.sex and user.age.
            DisplayUtils.bindGenderAndAge(user.sex, user.age, nameView);

            // TYPE_DEFAULT shows user.distance formatted by FormatUtils.formatDistanceKm; every
            // other type shows user.signature unchanged.
            if(showType == TYPE_DEFAULT) {
                descView.setText(FormatUtils.formatDistanceKm(user.distance));
            } else {
                descView.setText(user.signature);
            }

            ImageLoadUtils.loadUserAvatar(iconView, user.avatar);
        }

        public void setShowType(int type) {
            this.showType = type;
        }
    }
}
