/*
 * Picture message for chat: one constructor wraps a received TIMMessage, and the other builds an
 * outgoing one around a single TIMImageElem for a local file. The bubble and the save both read
 * the path of element 0, so the message must hold an image element first, which MessageParser
 * ensures for received ones.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.android.zenvoria.utils.AppUtils;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 图片消息
 */
public class ImageMessage extends ChatMessage {
    /**
     * Longest side of the picture in the bubble, in pixels.
     */
    private static final int THUMB_SIZE = 360;

    public ImageMessage(TIMMessage message) {
        super(message);
    }

    /**
     * @param isOri true sends the original picture, false a compressed one
     */
    public ImageMessage(String path, boolean isOri) {
        super(new TIMMessage());
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    private String getPath() {
        return ((TIMImageElem) message.getElement(0)).getPath();
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    protected View createContentView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(decodeBitmap(getPath(), THUMB_SIZE));
        return imageView;
    }

    /**
     * The picture scaled down by powers of two until its longest side is at most maxSize; null when
     * it cannot be read.
     */
    static Bitmap decodeBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size into outWidth and outHeight; an unreadable file
        // leaves them at -1, so the loop stops at once and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 4000x3000 picture with maxSize 360 doubles the sample size through 1, 2, 4, 8
        // and 16 until 4000/16 = 250 fits, so it decodes at about 250x188.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Copies the picture into the app's folder on external storage.
     */
    @Override
    public void save() {
        FileUtil.copyToDir(getPath(), AppUtils.getExternalStorageRoot());
    }
}
