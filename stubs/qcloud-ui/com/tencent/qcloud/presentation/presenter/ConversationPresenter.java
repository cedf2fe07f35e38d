// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): presenters over the IM SDK stand-in's
// in-memory store, calling their views back at once.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMFriendshipProxyListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.List;

/** The logged-in user's conversation list for a ConversationView, followed until onDestroy(). */
public class ConversationPresenter implements TIMMessageListener, TIMRefreshListener, TIMFriendshipProxyListener {
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        TIMManager.getInstance().addMessageListener(this);
        TIMManager.getInstance().addRefreshListener(this);
        TIMFriendshipManager.getInstance().addFriendshipListener(this);
    }

    /** initView with the list, then updateMessage with each last message, then refresh. */
    public void getConversation() {
        // Unlike the kit, which drops System conversations and asks getMessage for one message of
        // each conversation, updating the view as each answer comes, this takes every conversation
        // and its getLastMsg at once.
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();
        view.initView(list);
        for (TIMConversation conversation : list) {
            TIMMessage last = conversation.getLastMsg();
            if (last != null) view.updateMessage(last);
        }
        view.refresh();
    }

    public boolean delConversation(TIMConversationType type, String id) {
        return TIMManager.getInstance().deleteConversation(type, id);
    }

    public void onDestroy() {
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().removeRefreshListener(this);
        TIMFriendshipManager.getInstance().removeFriendshipListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) view.updateMessage(msg);
        return false;
    }

    @Override
    public void onRefresh() {
        getConversation();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        view.refresh();
    }

    @Override
    public void onAddFriendReqs(List<TIMFriendFutureItem> reqs) {
        view.updateFriendshipMessage();
    }
}
