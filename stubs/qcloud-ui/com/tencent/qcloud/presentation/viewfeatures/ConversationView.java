// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): presenters over the IM SDK stand-in's
// in-memory store, calling their views back at once.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

/** A conversation list, called by ConversationPresenter. */
public interface ConversationView {
    void initView(List<TIMConversation> conversationList);

    void updateMessage(TIMMessage message);

    void updateFriendshipMessage();

    void removeConversation(String identify);

    void updateGroupInfo(TIMGroupCacheInfo info);

    void refresh();
}
