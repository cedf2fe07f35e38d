/*
 * Maps the type of a message's first element to a ChatMessage subclass. Later elements never
 * affect the choice, so text followed by a picture becomes a TextMessage, and every custom element
 * becomes a SystemMessage.
 */
package com.android.zenvoria.im;

import com.tencent.imsdk.TIMMessage;

/**
 * Wraps a TIMMessage in the ChatMessage kind of its first element.
 */
public class MessageParser {

    /**
     * @return null for a null message, one without elements or of an unknown kind
     */
    public static ChatMessage parse(TIMMessage message) {
        // The count check comes first because getElement(0) needs at least one element.
        if (message == null || message.getElementCount() == 0) return null;
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new SystemMessage(message);
            default:
                return null;
        }
    }
}
