/*
 * Video message that wraps a received TIMMessage, or builds an outgoing one around a single
 * TIMVideoElem for a local video path; its list summary is a fixed label.
 */
package com.android.zenvoria.im;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

/**
 * 视频消息
 */
public class VideoMessage extends ChatMessage {

    public VideoMessage(TIMMessage message) {
        super(message);
    }

    public VideoMessage(String videoPath) {
        super(new TIMMessage());
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
