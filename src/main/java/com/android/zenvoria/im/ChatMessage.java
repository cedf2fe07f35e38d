/*
 * Base for a chat row that wraps one TIMMessage. The list sets the previous message to decide on
 * the time line and may set an error text. showMessage then fills a recycled ChatAdapter holder,
 * while subclasses supply getSummary and, if needed, their own bubble view.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the chat list around a TIMMessage. The kinds give the summary and the bubble content;
 * this class places the bubble on its side with the time and the send status.
 */
public abstract class ChatMessage {
    /**
     * A time line is shown above a message that comes more than this many seconds after the previous.
     */
    private static final long TIME_GAP = 300;
    protected TIMMessage message;
    /**
     * True until setPreviousMessage says otherwise, so a message never compared still shows its
     * time.
     */
    private boolean hasTime = true;
    private String errorMessage;

    protected ChatMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getTimMessage() {
        return message;
    }

    /**
     * @param previous the message above this one, null for the first
     */
    public void setPreviousMessage(TIMMessage previous) {
        // Both timestamps are in seconds. With the previous at 1000 and this one at 1301 the gap
        // is 301, which is over 300, so the time shows; at 1300 it does not.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFailed() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void onDelete() {
        message.remove();
    }

    /**
     * Saves the message's file; only kinds that hold one do something.
     */
    public void save() {
    }

    /**
     * Text shown for the message in the conversation list.
     */
    public abstract String getSummary();

    /**
     * The bubble content; plain text of the summary unless a kind shows more.
     */
    protected View createContentView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(getSummary());
        return textView;
    }

    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Both bubble containers are emptied first, since the holder may come from another
        // message.
        holder.leftMessage.removeAllViews();
        holder.rightMessage.removeAllViews();
        boolean revoked = message.status() == TIMMessageStatus.HasRevoked;
        // A revoked message always shows the time line, which then carries the revoked text
        // instead of a time.
        holder.timeView.setVisibility(hasTime || revoked ? View.VISIBLE : View.GONE);
        // timestamp is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
        holder.timeView.setText(revoked ? context.getString(R.string.chat_msg_revoked)
                : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.timestamp() * 1000)));
        holder.leftPanel.setVisibility(!revoked && !isSelf() ? View.VISIBLE : View.GONE);
        holder.rightPanel.setVisibility(!revoked && isSelf() ? View.VISIBLE : View.GONE);
        // A revoked message stops here with both panels hidden. Otherwise the bubble goes into the
        // panel on the sender's side.
        if (revoked) return;
        (isSelf() ? holder.rightMessage : holder.leftMessage).addView(createContentView(context));
        holder.sendingView.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.failedView.setVisibility(isSendFailed() ? View.VISIBLE : View.GONE);
        holder.errorView.setVisibility(errorMessage != null ? View.VISIBLE : View.GONE);
        holder.errorView.setText(errorMessage);
    }
}
