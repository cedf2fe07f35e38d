// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(msg.getMsgUniqueId());
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.msgUniqueId == msg.getMsgUniqueId();
    }
}
