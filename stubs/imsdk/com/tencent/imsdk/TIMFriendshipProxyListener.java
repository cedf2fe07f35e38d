// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

/** Told when friend requests reach the logged-in user. */
public interface TIMFriendshipProxyListener {
    void onAddFriendReqs(List<TIMFriendFutureItem> reqs);
}
