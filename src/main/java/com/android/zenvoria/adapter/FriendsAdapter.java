/*
 * Shows a list of user profiles in swipe-to-delete rows whose content depends on a mode fixed when
 * the adapter is built. The constructor resolves red and blue once. onViewHolderCreated hands each
 * new holder those colours and the mode, and wires the root, delete, reject and agree clicks to
 * one FriendsActionListener. bindItem forwards to the holder's bindData, which always fills
 * avatar, name, gender and age; in mode 2 or 3 it also fills the description and the action
 * buttons. In mode 3 the buttons follow the item's applyStatus through applyState.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.listener.ItemClickListener;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.MySwipeDeleteView;
import com.android.zenvoria.view.UserNameAndAgeView;

/**
 * 好友列表
 */
public class FriendsAdapter extends LoadMoreAdapter<UserProfile, FriendsAdapter.FriendsHolder> {
    /**
     * Resolved once in the constructor, so each new holder gets plain colour ints instead of
     * resolving resources itself.
     */
    private int blueColor, redColor;
    /**
     * Given to every holder as its state; only 2 and 3 change what bindData shows, and any other
     * value leaves the description and buttons untouched.
     */
    private int mode;
    /**
     * May stay null; each click handler checks it, so clicks before setListener are dropped.
     */
    private FriendsActionListener listener;

    public FriendsAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
        this.blueColor = ContextCompat.getColor(context, R.color.common_blue);
        this.redColor = ContextCompat.getColor(context, R.color.common_red);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_friends_with_delete;
    }

    @Override
    public FriendsHolder createViewHolder(View itemView, int viewType) {
        return new FriendsHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final FriendsHolder holder) {
        // Colours and state must be set here, before the first bind, since bindData and applyState
        // read them.
        holder.setColors(redColor, blueColor);
        holder.setState(mode);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the click happens, not captured here, because
                // this listener is set once per holder while the holder is bound to different
                // items over time.
                int pos = getDataPosition(holder);
                if (listener != null) {
                    listener.onRootClick(v, pos);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swiped row is shut first, so it is no longer open when the listener acts on
                // the delete.
                holder.closeIfOpen();
                if (listener != null) {
                    // Delete is reported through the inherited onItemClick rather than a method of
                    // its own.
                    listener.onItemClick(v, getDataPosition(holder));
                }
            }
        });
        holder.rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRejectClick(v, getDataPosition(holder));
                }
            }
        });
        holder.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreeClick(v, getDataPosition(holder));
                }
            }
        });
    }

    @Override
    public void bindItem(FriendsHolder holder, UserProfile data, int position) {
        holder.bindData(data, position);
    }

    public void setListener(FriendsActionListener listener) {
        this.listener = listener;
    }

    static class FriendsHolder extends BaseViewHolder<UserProfile> {
        public View rootView; // 主布局
        public MySwipeDeleteView swipeView; // 滑动
        public TextView deleteView; // 删除
        public TextView rejectView, agreeView; // 拒绝 允许
        private TextView tipView; // 处理之后的tip
        private CircleImageView avatarView;
        private UserNameAndAgeView nameView;
        private TextView descView;

        /**
         * Filled by setColors before the first bind: rejectColor holds the adapter's red and
         * agreeColor its blue, and both are used only for the tip text in applyState.
         */
        private int rejectColor, agreeColor;
        private int state;

        public FriendsHolder(View itemView) {
            super(itemView);
        }

        public void setColors(int rejectColor, int agreeColor) {
            this.rejectColor = rejectColor;
            this.agreeColor = agreeColor;
        }

        @Override
        public void initViews(View itemView) {
            rootView = findView(R.id.item_user_friends_rootView);
            swipeView = findView(R.id.item_user_friends_delete_swipe_delete_mySwipeDeleteView);
            deleteView = findView(R.id.layout_group_member_list_tv_delete);
            rejectView = findView(R.id.item_user_friends_tv_reject);
            agreeView = findView(R.id.item_user_friends_tv_get);
            tipView = findView(R.id.item_user_friends_tv_tip);
            avatarView = findView(R.id.item_user_friends_icon);
            nameView = findView(R.id.item_user_friends_tv_name);
            descView = findView(R.id.item_user_friends_tv_desc);

            // Reject and tip start hidden; only state 2 or 3 in bindData changes their visibility.
            rejectView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }

        @Override
        public void bindData(UserProfile data, int position) {
            ImageLoadUtils.loadUserAvatar(avatarView, data.avatar);
            nameView.setName(data.nickname);
            DisplayUtils.bindGenderAndAge(data.sex, data.age, nameView);
            // Example: in mode 2 a row shows the signature and only the agree button with a fixed
            // label; in mode 3 it shows validationInfo, and the buttons or the tip follow
            // applyStatus.
            switch (state) {
                case 2:
                    descView.setText(data.signature);
                    rejectView.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    agreeView.setVisibility(View.VISIBLE);
                    agreeView.setText("约电影");
                    break;
                case 3:
                    descView.setText(data.validationInfo);
                    applyState(data.applyStatus);
                    break;
                default:
                    break;
            }
        }

        /**
         * Status 1 shows both the reject and agree buttons and hides the tip; 2 and 3 hide both
         * buttons and show the tip in blue or red; any other status changes nothing, so the views
         * keep what the holder showed last.
         */
        public void applyState(int applyStatus) {
            switch (applyStatus) {
                case 1: // 待接受
                    tipView.setVisibility(View.GONE);
                    rejectView.setVisibility(View.VISIBLE);
                    agreeView.setVisibility(View.VISIBLE);
                    rejectView.setText("拒绝");
                    agreeView.setText("同意");
                    break;
                case 2: // 同意
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText("已同意");
                    tipView.setTextColor(agreeColor);
                    rejectView.setVisibility(View.GONE);
                    agreeView.setVisibility(View.GONE);
                    break;
                case 3: // 拒绝
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText("已拒绝");
                    tipView.setTextColor(rejectColor);
                    rejectView.setVisibility(View.GONE);
                    agreeView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        /**
         * 如果已经打开了，关闭它
         */
        public void closeIfOpen() {
            if (swipeView.isOpened()) {
                swipeView.closeImmediately();
            }
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Delete clicks arrive through onItemClick from ItemClickListener; the three added methods
     * cover the root, agree and reject views.
     */
    public interface FriendsActionListener extends ItemClickListener {// 删除回调
        void onRootClick(View view, int position);
        void onAgreeClick(View view, int position);
        void onRejectClick(View view, int position);
    }
}
