/*
 * Lists IM conversations in swipe-to-delete rows, each showing a title, content text, avatar and
 * unread badge. onViewHolderCreated wires the delete button and the content area to one
 * MessageActionListener, and bindData fills a row from a ConversationItem. setItems replaces the
 * whole list and redraws every row.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.im.ConversationItem;
import com.android.zenvoria.listener.ItemClickListener;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.MySwipeDeleteView;
import com.android.zenvoria.view.UserNameAndAgeView;

import java.util.List;

public class MessageAdapter extends LoadMoreAdapter<ConversationItem, MessageAdapter.MessageHolder> {
    /**
     * Optional; both click handlers skip the call while it is null.
     */
    private MessageActionListener listener;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_msg_with_delete;
    }

    @Override
    public void setItems(List<ConversationItem> data) {
        // Keeps the caller's list object itself, not a copy, so later changes to that list show up
        // at the next rebind; notifyDataSetChanged then rebinds all rows now.
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder createViewHolder(View itemView, int viewType) {
        return new MessageHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final MessageHolder holder) {
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open swipe row is closed first, then the delete is reported through
                // onItemClick with the data position.
                holder.closeIfOpen();
                if (listener != null) {
                    listener.onItemClick(v, getDataPosition(holder));
                }
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(v, getDataPosition(holder));
                }
            }
        });
    }

    @Override
    public void bindItem(MessageHolder holder, ConversationItem item, int position) {
        holder.bindData(item, position);
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * 消息列表
     */
    static class MessageHolder extends BaseViewHolder<ConversationItem> {
        public View contentView; // 内容布局
        public MySwipeDeleteView swipeView; // 滑动
        public TextView deleteView;

        public CircleImageView avatarView;
        public BGABadgeLinearLayout badgeLayout;
        public UserNameAndAgeView nameView;
        public TextView descView;

        public MessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            contentView = findView(R.id.item_user_msg_ll_content);
            swipeView = findView(R.id.item_user_msg_delete_swipe_delete_mySwipeDeleteView);
            deleteView = findView(R.id.layout_group_member_list_tv_delete);
            nameView = findView(R.id.item_user_msg_name_layout);
            // Only the name is shown in this list, so age is hidden once here rather than on each
            // bind.
            nameView.setAgeVisible(false);

            badgeLayout = findView(R.id.item_user_msg_ll_name);
            descView = findView(R.id.item_user_msg_tv_desc);
            avatarView = findView(R.id.item_user_msg_iv_icon);
        }

        @Override
        public void bindData(ConversationItem item, int position) {
            nameView.setName(item.getTitle());
            descView.setText(item.getContent());
            // A null or empty avatar URL falls back to a local drawable id from the item;
            // otherwise the image is loaded from the URL.
            if (TextUtils.isEmpty( item.getAvatarUrl())) {
                avatarView.setImageResource(item.getAvatarResId());
            } else {
                ImageLoadUtils.loadUserAvatar(avatarView, item.getAvatarUrl());
            }
            // formatBadgeCount turns the unread count into badge text; an empty result hides the
            // badge instead of showing it.
            String count = FormatUtils.formatBadgeCount((int) item.getUnreadCount());
            if (TextUtils.isEmpty(count)) {
                badgeLayout.hiddenBadge();
            } else {
                badgeLayout.showTextBadge(count);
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
    }

    /**
     * Delete clicks use onItemClick from ItemClickListener; onContentClick covers taps on the
     * content area.
     */
    public interface MessageActionListener extends ItemClickListener {// 删除回调
        void onContentClick(View view, int position);
    }
}
