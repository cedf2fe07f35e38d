/*
 * Builds the app's storage paths and provides small shared helpers for hashing, toasts, the
 * clipboard, vibration, keyword colouring and login checks. The cache and files path helpers build
 * on resolveCacheDir or resolveFilesDir. These take the application context from MyApplication.
 * They try app-specific external storage first, then internal storage, then a folder under the
 * shared external storage root. Image and file names come from md5Hex, so the same URL always maps
 * to the same cached file name. The other helpers are independent static calls with no shared
 * state.
 */
package com.android.zenvoria.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.Article;
import com.nursenote.utils_library.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Folder name that getExternalStorageRoot appends to the shared storage root; the resolve
     * methods use that root only as their last fallback.
     */
    public static final String APP_DIR_NAME = "ExampleApp";
    private static String IMAGE_DIR_NAME = "image";

    public static String getImageDir() {
        return getExternalCacheRoot() + File.separator + IMAGE_DIR_NAME;
    }

    public static String getImageFilePath(String imageUrl) {
        // The name is the 32-character lowercase MD5 hex of the URL, so any URL, including one
        // with slashes or a query, becomes a flat, stable file name.
        return getImageDir() + File.separator + md5Hex(imageUrl);
    }

    public static String getExternalCacheRoot() {
        return resolveCacheDir(MyApplication.getAppContext());
    }

    public static String getFilesRoot() {
        return resolveFilesDir(MyApplication.getAppContext());
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static String getExternalStorageRoot() {
        String rootStr = "";
        // When storage is not mounted the result stays empty, and callers that append to it get a
        // path starting with the separator.
        if (isExternalStorageMounted()) {
            File root = Environment.getExternalStorageDirectory();
            rootStr = root.getAbsolutePath() + File.separator + APP_DIR_NAME;
        }

        return rootStr;
    }

    public static String getImagePathByName(String articleId) {
        // Unlike getImageFilePath, the id is used as the file name without hashing, in the same
        // image directory.
        return getImageDir() + File.separator + articleId;
    }

    public static String getTakeImageDir() {
        return getExternalCacheRoot() + File.separator + "take_image";
    }

    /**
     * 获取外部文件路径
     *
     * @param path
     * @return
     */
    public static String getFilesPath(String path) {
        // The result lives under the cache root, not under getFilesRoot, and is named by the MD5
        // hex of path.
        return getExternalCacheRoot() + File.separator + AppUtils.md5Hex(path);
    }

    /**
     * 获取外部文件根路径
     */
    private static String resolveFilesDir(Context context) {
        String rootStr = "";

        // A null argument falls back to the application context; if that is also null, the empty
        // string is returned.
        if (context == null) {
            context = MyApplication.getAppContext();
        }

        if (context == null) {
            return rootStr;
        }

        // Preference order is the external files dir, then the internal files dir, then a files
        // folder under the external storage root. An empty path from the external dir also moves
        // on to the internal one.
        if (context.getExternalFilesDir(null) != null) {
            rootStr = context.getExternalFilesDir(null).getAbsolutePath();
            if (!TextUtils.isEmpty(rootStr)) {
                return rootStr;
            }
        }

        if (context.getFilesDir() != null) {
            rootStr = context.getFilesDir().getAbsolutePath();
        } else {
            rootStr = getExternalStorageRoot() + File.separator + "files";
        }

        return rootStr;
    }

    private static String resolveCacheDir(Context context) {
        String rootStr = "";

        if (context == null) {
            context = MyApplication.getAppContext();
        }

        if (context == null) {
            return rootStr;
        }

        // Same order as resolveFilesDir, but with the cache dirs and a caches folder.
        if (context.getExternalCacheDir() != null) {
            rootStr = context.getExternalCacheDir().getAbsolutePath();
            if (!TextUtils.isEmpty(rootStr)) {
                return rootStr;
            }
        }

        if (context.getCacheDir() != null) {
            rootStr = context.getCacheDir().getAbsolutePath();
        } else {
            rootStr = getExternalStorageRoot() + File.separator + "caches";
        }

        return rootStr;
    }

    public static String getPngPath(int resId) {
        // Keyed only by resource id, e.g. resId 42 gives the cache root plus /42.png.
        return AppUtils.getExternalCacheRoot() + File.separator  + resId +".png";
    }

    public static String cacheDrawableAsPng(Context context, int resId) {
        try {
            String path =  getPngPath(resId);
            Logger.info("getDrawableFilePath----->");
            // Decodes and writes the bitmap only when no file exists yet, so later calls reuse the
            // first PNG. The path is returned either way, and null only when an exception is
            // thrown. Quality 100 has no effect on lossless PNG.
            if (!new File(path).exists()) {
                Logger.info("getDrawableFilePath----->exists");
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 产生隨機数
     *
     * @param min 隨機开始数
     * @param max 隨機结束数
     * @return 随机数
     */
    public static int randomInt(int min, int max) {
        // Math.random() is in [0,1). For non-negative bounds, min 3 and max 7 scale to [3,7) and
        // truncate to 3..6, so max itself is never returned.
        return (int) (Math.random() * (max - min) + min);
    }

    /**
     * MD5编码
     *
     * @param string
     * @return
     */

    public static String md5Hex(String string) {
        String hashString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each char is narrowed to one byte by keeping its low 8 bits, so text made only of
            // chars below 256 hashes the same as its Latin-1 bytes.
            char[] charArray = string.toCharArray();
            byte[] byteArray = new byte[charArray.length];

            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }

            byte[] md5Bytes = md.digest(byteArray);

            StringBuffer hexValue = new StringBuffer();

            for (int i = 0; i < md5Bytes.length; i++) {

                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints ff.
                int val = ((int) md5Bytes[i]) & 0xff;
                // toHexString drops leading zeros, so values under 16 get a padding 0 (10 prints
                // 0a), keeping the result at 32 characters.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            hashString = hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashString;
    }

    /**
     * 震动
     *
     * @param context
     */
    public static void vibrate2(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(100);
    }

    /**
     * 显示消息
     * @param context
     * @param info
     */
    public static void showToast(Context context, String info) {
        // Nothing is shown for a null context or a null or empty message.
        if (!TextUtils.isEmpty(info) && context != null) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int strId) {
        // The context is dereferenced before the delegate's null check, so it must be non-null
        // here.
        showToast(context, context.getResources().getString(strId));
    }

    /**
     * 设置指定关键之颜色
     *
     * @param htmlString
     * @param keyword
     * @param color      #ff6600
     * @return
     */
    public static SpannableString highlightColor(Context context, String htmlString, String keyword, @ColorInt int color) {
        SpannableString spannable = new SpannableString(htmlString);

        int fromIndex = 0;
        // Colours every non-overlapping match, resuming each search at the previous match end. For
        // example, bc in abcabc colours [1,3) and [4,6), while aa in aaa colours only [0,2).
        while (true) {
            int start = htmlString.indexOf(keyword, fromIndex);
            if (start == -1) {
                break;
            }
            int end = start + keyword.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromIndex = end;
            if (fromIndex == -1) {
                break;
            }
        }

        return spannable;
    }

    /**
     * Token为空
     *
     * @param context
     * @return
     */
    public static boolean isTokenEmpty(Context context) {
        String token = UserPrefs.getUserId(context);
        // True when no user id is stored; DisplayUtils.requireLogin treats that as needing login.
        return TextUtils.isEmpty(token);
    }

    /**
     * 是否当前用户
     * @param context
     * @param userId
     * @return
     */
    public static boolean isTokenEqual(Context context, String userId) {
        String token = UserPrefs.getUserId(context);
        // An empty userId gives false even when the stored id is empty too, so two empty ids never
        // count as equal.
        return !TextUtils.isEmpty(userId) && userId.equals(token);
    }

    /**
     * 复制到剪贴板
     *
     * @param context
     * @param content
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("CODE", content);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 判断应用程序是否在前台运行
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // Only the process named after the package is checked, and it must report exactly
        // IMPORTANCE_FOREGROUND; a null process list already gave false.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // 判断应用程序是否在前台
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;
            }
        }

        return false;
    }

    public static List<Article> toTagItems(List<String> tags) {
        List<Article> list = null;
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null. Each tag becomes an Article whose moduleId and moduleName are both the tag text.
        if (CollectionUtils.isNotEmpty(tags)) {
            list = new ArrayList<>();
            for (int i = 0, n = tags.size(); i < n; i++) {
                Article item = new Article();
                item.moduleId = tags.get(i);
                item.moduleName = tags.get(i);
                list.add(item);
            }
        }
        return list;
    }

    public static int getGameIndexFromUrl(String url) {
        // Matching is by substring, in this order, so a fragment that starts with the first
        // pattern also matches it. The first pattern returns 2 and the second returns 1, any other
        // URL gives 0, and url must be non-null.
        if(url.contains("http://game.example/#/game_1")){
            return 2;
        }
        else if(url.contains("http://game.example/#/game_2")){
            return 1;
        }
        else if(url.contains("http://game.example/#/game_3")){
            return 3;
        }
        else
            return 0;
    }
}
