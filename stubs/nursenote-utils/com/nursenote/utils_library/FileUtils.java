package com.nursenote.utils_library;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Stand-in for the nursenote utils library: files and assets. An instance is the app's file
 * cache: text files by path, and the size and removal of a cache folder.
 */
public class FileUtils {

    /**
     * The text of the file at path; null when there is none.
     */
    public String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes content (UTF-8) to the file at path, making its folder; false when that fails.
     */
    public boolean writeFile(String path, String content) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes the folder at path with all it holds.
     */
    public void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * The size of everything under path, as "512B", "1.5KB" or "2.3MB".
     */
    public String getDirectorySize(String path) {
        long size = sizeOf(new File(path));
        if (size < 1024) {
            return size + "B";
        }
        return size < 1024 * 1024 ? String.format(Locale.US, "%.1fKB", size / 1024f)
                : String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * The text (UTF-8) of an asset file; null when it cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap to file, as PNG for a .png name and as JPEG otherwise.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        boolean png = file.getName().toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
