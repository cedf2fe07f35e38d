/*
 * Voice message: the sending constructor builds a single TIMSoundElem from a local path and a
 * length in seconds. The bubble is a text label that plays the file with a new MediaPlayer on
 * every tap. Both read element 0 as a sound element, which MessageParser ensures for received
 * ones.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.log.Logger;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.IOException;

/**
 * 语音消息, played when its bubble is tapped.
 */
public class VoiceMessage extends ChatMessage {

    public VoiceMessage(TIMMessage message) {
        super(message);
    }

    /**
     * @param duration in seconds
     */
    public VoiceMessage(long duration, String path) {
        super(new TIMMessage());
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    private TIMSoundElem getElem() {
        return (TIMSoundElem) message.getElement(0);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    protected View createContentView(Context context) {
        TextView textView = new TextView(context);
        // A 5-second clip shows as 5".
        textView.setText(getElem().getDuration() + "\"");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(getElem().getPath());
                    // prepare loads the file synchronously, so start only runs once the source is
                    // ready; an unreadable path throws here and lands in the catch.
                    player.prepare();
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Each player releases itself when its clip ends, so overlapping taps
                            // play at the same time, each on its own player.
                            mp.release();
                        }
                    });
                    player.start();
                } catch (IOException | RuntimeException e) {
                    Logger.error("VoiceMessage", "play failed", e);
                    player.release();
                }
            }
        });
        return textView;
    }
}
