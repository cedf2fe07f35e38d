// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): presenters over the IM SDK stand-in's
// in-memory store, calling their views back at once.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

/** Shows friend requests, called by FriendshipManagerPresenter. */
public interface FriendshipMessageView {
    void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount);

    void onGetFriendshipMessage(List<TIMFriendFutureItem> message);
}
