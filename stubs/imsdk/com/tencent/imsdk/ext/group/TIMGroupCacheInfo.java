// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk.ext.group;

/** Cached information of a group (the stand-in keeps no groups, so none is ever reported). */
public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;

    public TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
