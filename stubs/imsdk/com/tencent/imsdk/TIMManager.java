// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the stand-in: login state and each user's conversations, held in memory for the process.
 * There is no chat server; a message from another user arrives only through receiveMessage (the
 * stand-in's own API, for tests), and reset() empties everything. Callbacks run at once.
 */
public class TIMManager {
    private static TIMManager instance = new TIMManager();

    private final Map<String, Map<String, TIMConversation>> stores = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Stand-in API: forgets all users, conversations, friend requests and listeners. */
    public static void reset() {
        instance = new TIMManager();
        TIMFriendshipManager.reset();
    }

    /** Any non-empty identifier logs in (there is no server to check the signature). */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            callback.onError(6017, "invalid identifier");
            return;
        }
        loginUser = identifier;
        callback.onSuccess();
        for (TIMRefreshListener l : refreshListeners) l.onRefresh();
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
        for (TIMRefreshListener l : refreshListeners) l.onRefresh();
    }

    public String getLoginUser() {
        return loginUser;
    }

    private Map<String, TIMConversation> store() {
        String key = loginUser == null ? "" : loginUser;
        Map<String, TIMConversation> store = stores.get(key);
        if (store == null) stores.put(key, store = new LinkedHashMap<>());
        return store;
    }

    /** The logged-in user's conversation with peer, made when first asked for. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> store = store();
        TIMConversation conversation = store.get(type + "/" + peer);
        if (conversation == null) store.put(type + "/" + peer, conversation = new TIMConversation(type, peer));
        return conversation;
    }

    /** The logged-in user's conversations that hold messages. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : store().values()) {
            if (!conversation.messages.isEmpty()) list.add(conversation);
        }
        return list;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return store().remove(type + "/" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addRefreshListener(TIMRefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(TIMRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    /** Stand-in API: peer sends msg to the logged-in user; it is stored unread and listeners are told. */
    public void receiveMessage(TIMConversationType type, String peer, TIMMessage msg) {
        TIMConversation conversation = getConversation(type, peer);
        msg.conversation = conversation;
        msg.sender = peer;
        msg.self = false;
        msg.status = TIMMessageStatus.SendSucc;
        conversation.messages.add(msg);
        notifyNewMessage(msg);
    }

    void notifyNewMessage(TIMMessage msg) {
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        // Every listener is always called and its boolean result is ignored, unlike the SDK, where
        // a listener returning true stops the message from reaching the listeners after it.
        for (TIMMessageListener l : messageListeners) l.onNewMessages(msgs);
    }

    void notifyReadChanged(TIMConversation conversation) {
        List<TIMConversation> list = new ArrayList<>();
        list.add(conversation);
        for (TIMRefreshListener l : refreshListeners) l.onRefreshConversation(list);
    }
}
