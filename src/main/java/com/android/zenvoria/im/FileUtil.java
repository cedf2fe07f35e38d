/*
 * Turns a picked uri into a readable file path and copies files between folders, both through one
 * stream-copy helper. Failures are logged and reported as null.
 */
package com.android.zenvoria.im;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.android.zenvoria.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files picked or saved in chat.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * The path of a picked file. A content uri is copied into the cache under its display name,
     * since it need not have a path. Null when it cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // File uris already name a path and are not copied.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) name = cursor.getString(0);
            cursor.close();
        }
        // Keeps only the last path segment of the display name, so the copy lands directly in the
        // chat folder.
        if (name != null) name = new File(name).getName();
        // A missing, empty, "." or ".." name is replaced by the current time in milliseconds.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) name = String.valueOf(System.currentTimeMillis());
        File dir = new File(context.getCacheDir(), "chat");
        dir.mkdirs();
        // A file of the same name already in the folder is overwritten.
        File file = new File(dir, name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            copy(in, file);
            return file.getPath();
        } catch (IOException | SecurityException e) {
            Logger.error(TAG, "read " + uri + " failed", e);
            return null;
        }
    }

    /**
     * Copies the file into dir under its own name; the new path, or null when dir is empty or the
     * copy fails.
     */
    public static String copyToDir(String path, String dir) {
        if (TextUtils.isEmpty(dir) || path == null) return null;
        File target = new File(dir, new File(path).getName());
        // Creates dir if it does not exist yet.
        target.getParentFile().mkdirs();
        try {
            copy(new FileInputStream(path), target);
            return target.getPath();
        } catch (IOException e) {
            Logger.error(TAG, "save " + path + " failed", e);
            return null;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        // Both streams close whether the copy ends or fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
        }
    }
}
