/*
 * Adapts a list of ChatMessage objects to rows of one layout that holds both a left and a right
 * panel. getView reuses recycled rows through a ViewHolder kept in the view's tag and sets both
 * avatars. It leaves it to the message's showMessage to choose the visible side and fill in the
 * content.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.UserPrefs;

import java.util.List;

/**
 * 聊天消息列表: the peer's messages on the left with userIconUrl, the own ones on the right.
 */
public class ChatAdapter extends ArrayAdapter<ChatMessage> {
    /**
     * The row layout given at construction, inflated for every new row.
     */
    private final int resourceId;
    /**
     * Avatar of the chat peer, shown on the left.
     */
    private final String userIconUrl;

    public ChatAdapter(Context context, int resource, List<ChatMessage> objects, String userIconUrl) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.userIconUrl = userIconUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both avatars are set on every row, since showMessage decides which panel is visible.
        ImageLoadUtils.loadUserAvatar(holder.leftAvatar, userIconUrl);
        // The user's own avatar path is read from UserPrefs on each bind.
        ImageLoadUtils.loadUserAvatar(holder.rightAvatar, UserPrefs.getUserImagePath(getContext()));
        getItem(position).showMessage(holder, getContext());
        return convertView;
    }

    /**
     * Views of one row, found once per inflated row and filled by ChatMessage.showMessage.
     */
    public static class ViewHolder {
        public TextView timeView, errorView;
        public View leftPanel, rightPanel, sendingView, failedView;
        public ImageView leftAvatar, rightAvatar;
        public FrameLayout leftMessage, rightMessage;

        ViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.item_message_tv_time);
            leftPanel = view.findViewById(R.id.item_message_ll_left);
            leftAvatar = (ImageView) view.findViewById(R.id.item_message_iv_left_avatar);
            leftMessage = (FrameLayout) view.findViewById(R.id.item_message_fl_left);
            rightPanel = view.findViewById(R.id.item_message_ll_right);
            errorView = (TextView) view.findViewById(R.id.item_message_tv_error);
            sendingView = view.findViewById(R.id.item_message_pb_sending);
            failedView = view.findViewById(R.id.item_message_iv_failed);
            rightMessage = (FrameLayout) view.findViewById(R.id.item_message_fl_right);
            rightAvatar = (ImageView) view.findViewById(R.id.item_message_iv_right_avatar);
        }
    }
}
