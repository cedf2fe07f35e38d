/*
 * Text message: the sending constructor stores the text in one TIMTextElem. Both buildDraftText
 * and getSummary join the text of every text element in order and skip elements of other kinds.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends ChatMessage {

    public TextMessage(TIMMessage message) {
        super(message);
    }

    public TextMessage(CharSequence text) {
        super(new TIMMessage());
        TIMTextElem elem = new TIMTextElem();
        // toString keeps only the characters, so the spans of a styled CharSequence are not sent.
        elem.setText(text.toString());
        message.addElement(elem);
    }

    /**
     * The text of a draft's text elements, in order.
     */
    public static CharSequence buildDraftText(List<TIMElem> elems, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) builder.append(((TIMTextElem) elem).getText());
        }
        return builder;
    }

    @Override
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        // Example: the elements "Hi", a picture and "!" give "Hi!"; a message with no text element
        // gives "".
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) builder.append(((TIMTextElem) message.getElement(i)).getText());
        }
        return builder.toString();
    }
}
