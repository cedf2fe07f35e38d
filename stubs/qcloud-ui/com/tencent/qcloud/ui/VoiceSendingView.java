// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): a plain view built in code (the kit's own
// layouts and images are not here); child views carry tags so that tests can find them.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The notice shown while a voice message is recorded. */
public class VoiceSendingView extends TextView {
    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showRecording() {
        setText("正在录音，松开发送");
    }

    public void release() {
        setText("");
    }
}
