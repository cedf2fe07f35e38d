/*
 * A single shared instance adds up the unread counts of the IM conversation list into one total
 * for a local broadcast. It then has ConversationManager reset its notification and count.
 */
package com.android.zenvoria.im;

import android.content.Intent;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.fragment.UserMsgListFragment;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

/**
 * Read state of the chats as a whole.
 */
public class ChatManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ChatManager instance = new ChatManager();

    public static ChatManager getInstance() {
        return instance;
    }

    /**
     * After a chat is read: sends the unread total of all conversations as
     * "broadcast_im_msg_count_change", so the badges follow, and clears the new-message notification.
     */
    public void markRead() {
        // A long, since it adds up the unread count of every conversation.
        long total = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            total += conversation.getUnreadMessageNum();
        }
        Intent intent = new Intent("broadcast_im_msg_count_change");
        intent.putExtra(UserMsgListFragment.EXTRA_MSG_COUNT, total);
        LocalBroadcastUtils.sendBroadcast2(MyApplication.getAppContext(), intent);
        // Also sets ConversationManager's message count back to zero.
        ConversationManager.getInstance().reset();
    }
}
