package com.nursenote.utils_library.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.nursenote.utils_library.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the nursenote utils library: bitmaps and picture files.
 */
public class ImageUtils {

    /**
     * Files above this size (1 MB) are compressed before upload.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024;

    /**
     * Longest side of a compressed picture, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    public static boolean isFileTooLarge(long length) {
        return length > MAX_FILE_SIZE;
    }

    /**
     * Largest bitmap side that a hardware-accelerated view draws (GPUs of the app's time give
     * 4096 at least).
     */
    public static int getMaxTextureSize() {
        return 4096;
    }

    /**
     * The bitmap scaled down, keeping its ratio, so that no side exceeds maxSize; the bitmap
     * itself when it already fits.
     */
    public static Bitmap downscaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * Writes a JPEG copy of srcPath to destPath, its longest side cut to 1280 pixels.
     */
    public static void compressFile(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        try {
            FileUtils.saveBitmap(downscaleBitmap(bitmap, MAX_SIDE), new File(destPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Darkens the image (true) or shows it plain (false).
     */
    public static void applyColorFilter(boolean darken, ImageView imageView) {
        if (darken) {
            imageView.setColorFilter(Color.argb(128, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            imageView.clearColorFilter();
        }
    }

    /**
     * Saves the bitmap as a JPEG in the device's Pictures folder, has the media scanner add it to
     * the gallery and returns its path.
     */
    public static String insertImageToGallery(Context context, Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileUtils.saveBitmap(bitmap, file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
