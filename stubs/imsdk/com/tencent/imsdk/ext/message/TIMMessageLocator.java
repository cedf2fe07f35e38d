// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk.ext.message;

/** Points at one message (by its unique id), e.g. a recalled one. */
public class TIMMessageLocator {
    final long msgUniqueId;

    TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }
}
