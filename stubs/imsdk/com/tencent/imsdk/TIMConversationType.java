// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

public enum TIMConversationType {
    /**
     * The SDK's enum also has Invalid, absent here.
     */
    C2C, Group, System
}
