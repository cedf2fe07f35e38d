// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

/** A picture by local path; level 0 sends the original, 1 a compressed copy. */
public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
