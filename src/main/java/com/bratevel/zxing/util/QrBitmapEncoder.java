/*
 * Turns a string into a QR code bitmap with ZXing. QRCodeWriter builds a bit matrix for the asked
 * size, and each set module becomes a black pixel and each clear one a white pixel.
 */
package com.bratevel.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrBitmapEncoder {

    /**
     * A black on white QR code of the text, width x height pixels (UTF-8, 1-module margin).
     * Returns null for empty text, a size below 1 or a text too long to encode.
     */
    public static Bitmap createQrBitmapSimple(String text, int width, int height) {
        if (TextUtils.isEmpty(text) || width < 1 || height < 1) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 module keeps a thin white quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major order: pixel (x, y) sits at y * width + x, so (3, 2) in a 100-wide image
            // is index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 stores the opaque black and white ints exactly as they were written.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
