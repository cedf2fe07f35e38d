/*
 * Shows a comment's replies as rows with avatar, nickname, time, text and a delete link, built on
 * LoadMoreAdapter. When each holder is created, the adapter gives it the shared name color, the
 * mention click listener, and click handlers that find the row's Reply by data position at tap
 * time. bindData shows the delete link only for replies whose author passes AppUtils.isTokenEqual.
 * When a reply names another user, bindData renders its text with a clickable mention span. Delete
 * taps go to an OnReplyDeleteListener, which receives the reply id and the data position.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.at.MentionSpan;
import com.android.zenvoria.at.MentionSpanBuilder;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.Reply;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ColorUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;

public class MovieCommentReplyAdapter extends
        LoadMoreAdapter<Reply, MovieCommentReplyAdapter.ReplyViewHolder> {
    private int nameColor;

    public MovieCommentReplyAdapter(Context context) {
        super(context);
        nameColor = ColorUtils.getCommonBlueColor(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_movie_comment_detail_reply;
    }

    @Override
    public ReplyViewHolder createViewHolder(View itemView, int viewType) {
        return new ReplyViewHolder(itemView);
    }

    @Override
    public void onViewHolderCreated(final ReplyViewHolder holder) {
        holder.setNameColor(nameColor);
        // userClickListener is a field initializer, so it already exists by the time holders are
        // created, and every holder receives the same instance.
        holder.setUserClickListener(userClickListener);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
                }
            }
        });

        // The content view gets the same handler as the row. A TextView with a movement method
        // takes taps on its text itself, so those taps would not reach the row's listener.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getDataPosition(holder));
                }
            }
        });

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(holder);
                Reply reply = getItem(position);
                if (reply != null && reply.user != null) {
                    ActivityNavigator.openUserInfo(context, reply.user.userId);
                }
            }
        });

        // Nothing happens unless a delete listener is set and the position still maps to a Reply.
        // The listener receives the reply id together with the data position.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getDataPosition(holder);
                    Reply reply = getItem(position);
                    if (reply != null) {
                        listener.onDeleteClick(reply.id, position);
                    }
                }
            }
        });
    }

    @Override
    public void bindItem(ReplyViewHolder holder, Reply reply, int position) {
        holder.bindData(reply, position);
    }

    static class ReplyViewHolder extends BaseViewHolder<Reply> {
        public TextView contentView;
        public CircleImageView iconView;
        public TextView timeView;
        public TextView deleteView;
        public UserNameAndAgeView nameView;

        private int nameColor;

        private MentionSpan.OnMentionClickListener userClickListener;

        public ReplyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            iconView = findView(R.id.item_movie_detail_iv_icon);
            timeView = findView(R.id.item_movie_detail_tv_time);
            deleteView = findView(R.id.item_movie_detail_tv_delete);
            contentView = findView(R.id.item_movie_detail_tv_content);
            nameView = findView(R.id.item_movie_detail_layout_name);

            nameView.setAgeVisible(false);
            nameView.setNameTextSize(12);
            // Hidden when the row is inflated; bindData decides for each row whether it appears.
            deleteView.setVisibility(View.GONE);
            // LinkMovementMethod lets the mention spans set in bindData receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindData(Reply reply, int position) {
            UserProfile user = reply.user;
            if (user != null) {
                iconView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadUserAvatar(iconView, user.avatar);
                nameView.setName(user.nickname);

                // The delete link appears only when AppUtils.isTokenEqual accepts the author's
                // userId for this context; a reply with no user never shows it.
                deleteView.setVisibility(AppUtils.isTokenEqual(deleteView.getContext(),
                        user.userId) ? View.VISIBLE : View.GONE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
                deleteView.setVisibility(View.GONE);
            }

            timeView.setText(reply.addTime);

            // With a replyUser, replyText, replyPrefix and replyUser are built into a spannable
            // whose mention calls userClickListener. The result is kept on reply.styledText.
            // Without a replyUser, the plain content is shown.
            if (reply.replyUser != null) {
                reply.styledText = MentionSpanBuilder.createSpannable(reply.replyText,
                        reply.replyPrefix, reply.replyUser, userClickListener);
                contentView.setText(reply.styledText);
            } else {
                contentView.setText(reply.content);
            }
        }

        public void setUserClickListener(MentionSpan.OnMentionClickListener listener) {
            this.userClickListener = listener;
        }

        public void setNameColor(int color) {
            nameColor = color;
            nameView.setNameTextColor(color);
        }
    }

    /**
     * A mention tap logs the nickname and opens that user's profile; a null user is ignored.
     */
    MentionSpan.OnMentionClickListener userClickListener = new MentionSpan.OnMentionClickListener() {
        @Override
        public void onMentionClick(UserProfile user) {
            if (user != null) {
                Logger.info("user: " + user.nickname);
                ActivityNavigator.openUserInfo(context, user.userId);
            }
        }
    };

    private OnReplyDeleteListener listener;

    /**
     * 设置回复删除监听
     */
    public void setOnItemClickListener(OnReplyDeleteListener listener) {
        // Only one delete listener is kept; a later call replaces the earlier one, and null turns
        // delete taps off.
        this.listener = listener;
    }

    /**
     * 回复删除回调
     */
    public interface OnReplyDeleteListener {
        // 删除
        void onDeleteClick(String id, int position);
    }
}
