/*
 * Typing notice in a custom element: the sending constructor writes the state's enum name as UTF-8
 * bytes. The receiving constructor decodes the bytes and matches them against each name, so a
 * TYPING notice that is sent is read back as TYPING.
 */
package com.android.zenvoria.im;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.Charset;

/**
 * A control message carried in a custom element (the typing notice); never listed.
 */
public class SystemMessage extends ChatMessage {

    public enum TypingState {
        TYPING, INVALID
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private TypingState state = TypingState.INVALID;

    /**
     * Reads the state from the custom element; unknown data is INVALID.
     */
    public SystemMessage(TIMMessage message) {
        super(message);
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        for (TypingState s : TypingState.values()) {
            // Null data, or bytes that spell no enum name, leave the default INVALID in place.
            if (data != null && s.name().equals(new String(data, UTF_8))) state = s;
        }
    }

    public SystemMessage(TypingState state) {
        super(new TIMMessage());
        this.state = state;
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(state.name().getBytes(UTF_8));
        message.addElement(elem);
    }

    public TypingState getState() {
        return state;
    }

    @Override
    public String getSummary() {
        return "";
    }
}
