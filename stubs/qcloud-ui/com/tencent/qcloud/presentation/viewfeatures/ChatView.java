// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): presenters over the IM SDK stand-in's
// in-memory store, calling their views back at once.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/** The chat screen, called by ChatPresenter and ChatInput. */
public interface ChatView {
    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator locator);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sendVideo(String fileName);

    void sending();

    void showDraft(TIMMessageDraft draft);

    void videoAction();

    void showToast(String text);
}
