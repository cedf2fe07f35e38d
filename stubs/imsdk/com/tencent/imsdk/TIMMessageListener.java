// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

import java.util.List;

/** Told of each message stored in the logged-in user's conversations (received or sent). */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
