/*
 * Wraps one TIMConversation for the conversation list. Name, avatar and last message come from
 * fields set by other code, while the unread count and the type are read from the conversation on
 * each call. Equality and hash use peer and type, so one entry stands for one conversation in
 * collections.
 */
package com.android.zenvoria.im;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

/**
 * A chat conversation in the message list. The unread count is read from the conversation each
 * time; name and avatar come from the peer's profile, the name falling back to the identify.
 */
public class ConversationEntry extends ConversationItem {
    private final TIMConversation conversation;
    private ChatMessage lastMessage;
    private String nickName;
    private String avatar;

    public ConversationEntry(TIMConversation conversation) {
        this.conversation = conversation;
        // The peer becomes the identify used for equality and as the fallback name.
        identify = conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public String getName() {
        // An empty or unset nickname shows the peer identify.
        return TextUtils.isEmpty(nickName) ? identify : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Same as setLastMessage.
     */
    public void setMessage(ChatMessage message) {
        setLastMessage(message);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getContent() {
        // With no message yet, the content line is empty.
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public String getAvatarUrl() {
        return avatar;
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public long getLastMessageTime() {
        // Without a message the time is 0, which sorts the entry after all others.
        return lastMessage == null ? 0 : lastMessage.getTimMessage().timestamp();
    }

    /**
     * Same peer and type.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationEntry && identify.equals(((ConversationEntry) o).identify)
                && getType() == ((ConversationEntry) o).getType();
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so the two stay consistent.
        return identify.hashCode() * 31 + getType().hashCode();
    }
}
