/*
 * A chat message holding a file element. It shows a fixed tag plus the file name, and save copies
 * the file out.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.utils.AppUtils;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * 文件消息
 */
public class FileMessage extends ChatMessage {

    public FileMessage(TIMMessage message) {
        super(message);
    }

    /**
     * Builds an outgoing message whose file name is the last part of path.
     */
    public FileMessage(String path) {
        super(new TIMMessage());
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    private TIMFileElem getElem() {
        // Takes the file element to be the message's first element.
        return (TIMFileElem) message.getElement(0);
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }

    @Override
    protected View createContentView(Context context) {
        TextView textView = new TextView(context);
        // For example, a file a.pdf shows as the tag followed by a.pdf.
        textView.setText(getSummary() + getElem().getFileName());
        return textView;
    }

    /**
     * Copies the file into the app's folder on external storage.
     */
    @Override
    public void save() {
        FileUtil.copyToDir(getElem().getPath(), AppUtils.getExternalStorageRoot());
    }
}
