// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long lastId;

    private final long uniqueId = nextId();
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    boolean self;
    boolean read;
    long time = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    private static synchronized long nextId() {
        return ++lastId;
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        // Always returns 0, the SDK's success code, and appends the element without any check,
        // even when it is null.
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return self || read;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        // Set from the device clock when the message object is built, not from server time as in
        // the SDK.
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Deletes the message locally: it stays stored with status HasDeleted. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return true;
    }
}
