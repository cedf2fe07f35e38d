/*
 * Common base of the conversation list rows. Subclasses supply the text, avatar, unread count and
 * time, and compareTo gives the natural order.
 */
package com.android.zenvoria.im;

import com.android.zenvoria.R;

/**
 * A row of the message list; rows sort newest first by their last message.
 */
public abstract class ConversationItem implements Comparable<ConversationItem> {
    protected String identify;

    public String getIdentify() {
        return identify;
    }

    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getAvatarUrl();

    /**
     * Shown when getAvatarUrl is empty.
     */
    public int getAvatarResId() {
        return R.mipmap.ic_user_icon;
    }

    public abstract long getUnreadNum();

    public long getUnreadCount() {
        return getUnreadNum();
    }

    /**
     * Seconds since the epoch, 0 without a message.
     */
    public abstract long getLastMessageTime();

    @Override
    public int compareTo(ConversationItem another) {
        // The arguments are reversed so the newest comes first: times 200 and 100 place the 200
        // row before the 100 row.
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }
}
