// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One conversation of the logged-in user: its messages (oldest first), read state and draft. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message as sent by the logged-in user; without a login it is stored as failed (6014). */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        // The callback runs on the caller's thread before sendMessage returns, unlike the SDK,
        // which answers asynchronously once the send completes.
        TIMManager manager = TIMManager.getInstance();
        msg.conversation = this;
        msg.self = true;
        msg.sender = manager.getLoginUser();
        msg.time = System.currentTimeMillis() / 1000;
        messages.remove(msg);
        messages.add(msg);
        if (msg.sender == null) {
            msg.status = TIMMessageStatus.SendFail;
            callback.onError(6014, "not logged in");
            return;
        }
        msg.status = TIMMessageStatus.SendSucc;
        manager.notifyNewMessage(msg);
        callback.onSuccess(msg);
    }

    /** Online-only messages (typing notices) are not stored; there is no one online to get them. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        msg.self = true;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.status = msg.sender == null ? TIMMessageStatus.SendFail : TIMMessageStatus.SendSucc;
        if (msg.sender == null) callback.onError(6014, "not logged in");
        else callback.onSuccess(msg);
    }

    /** Up to count messages older than last (or the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        int end = last == null ? messages.size() : Math.max(messages.indexOf(last), 0);
        List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        callback.onSuccess(page);
    }

    /** The newest message not deleted, or null. */
    public TIMMessage getLastMsg() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).status != TIMMessageStatus.HasDeleted) return messages.get(i);
        }
        return null;
    }

    public long getUnreadMessageNum() {
        long count = 0;
        for (TIMMessage msg : messages) {
            if (!msg.isRead() && msg.status != TIMMessageStatus.HasDeleted) count++;
        }
        return count;
    }

    public void setReadMessage() {
        for (TIMMessage msg : messages) msg.read = true;
        TIMManager.getInstance().notifyReadChanged(this);
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    /** A null draft clears it. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    /** Only the sender may recall a stored message; it stays stored with status HasRevoked. */
    public void revokeMessage(TIMMessage msg, TIMCallBack callback) {
        if (!msg.self || !messages.contains(msg) || TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(6004, "消息无法撤回");
            return;
        }
        msg.status = TIMMessageStatus.HasRevoked;
        callback.onSuccess();
    }
}
