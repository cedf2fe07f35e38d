// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk.ext.sns;

/** A friend request waiting for an answer. */
public class TIMFriendFutureItem {
    private final String identifier;
    private final String addWording;

    public TIMFriendFutureItem(String identifier, String addWording) {
        this.identifier = identifier;
        this.addWording = addWording;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }
}
