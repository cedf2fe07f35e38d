// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): presenters over the IM SDK stand-in's
// in-memory store, calling their views back at once.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

/** Told the outcome of friend actions, called by FriendshipManagerPresenter. */
public interface FriendshipManageView {
    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);
}
