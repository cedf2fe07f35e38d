// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): presenters over the IM SDK stand-in's
// in-memory store, calling their views back at once.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.List;

/** One conversation for a ChatView: history by pages, sending, draft, read state and recall. */
public class ChatPresenter implements TIMMessageListener {
    private static final int PAGE_SIZE = 20;
    private final ChatView view;
    private final TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** Loads the newest page, shows the draft if any, and follows new messages until stop(). */
    public void start() {
        TIMManager.getInstance().addMessageListener(this);
        getMessage(null);
        if (conversation.hasDraft()) view.showDraft(conversation.getDraft());
    }

    public void stop() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    /** The page before message (the newest page for null), newest first. */
    public void getMessage(TIMMessage message) {
        conversation.getMessage(PAGE_SIZE, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                view.showToast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    /** A sent message reaches the view through onSendMessageSuccess; a failed one is shown, then reported. */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.showMessage(message);
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    /** A null message clears the draft. */
    public void saveDraft(TIMMessage message) {
        TIMMessageDraft draft = null;
        if (message != null) {
            draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) draft.addElem(message.getElement(i));
        }
        conversation.setDraft(draft);
    }

    public void readMessages() {
        conversation.setReadMessage();
    }

    public void revokeMessage(final TIMMessage message) {
        conversation.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.showToast(desc);
            }

            @Override
            public void onSuccess() {
                view.showRevokeMessage(new TIMMessageExt(message).getMessageLocator());
            }
        });
    }

    /** Messages others send into this conversation are shown and read at once. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (msg.getConversation() == conversation && !msg.isSelf()) {
                view.showMessage(msg);
                readMessages();
            }
        }
        return false;
    }
}
