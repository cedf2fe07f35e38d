// Stand-in for the umsharelibrary share module: platform codes, the check whether a platform's app
// is installed, and sharing. A target whose app is absent is reported by a toast; otherwise the title and
// text with the link are handed to that app (ACTION_SEND) and, the share being done, the in-app
// broadcast BRATEVEL_BROADCAST_SHARE_FINISH is sent when asked to notify (ShareFinishManager, share sheet).
package com.android.yo.umsharelibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class ShareHelper {
    public enum Media {
        WEIXIN("com.tencent.mm", "微信"), WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈"), SINA("com.sina.weibo", "新浪微博");

        final String pkg;
        final String title;

        Media(String pkg, String title) {
            this.pkg = pkg;
            this.title = title;
        }
    }

    public static final int PLATFORM_WEIXIN = 101;
    public static final int PLATFORM_WEIXIN_CIRCLE = 102;
    public static final int PLATFORM_SINA = 103;

    public static Media toShareMedia(int platform) {
        switch (platform) {
            case PLATFORM_WEIXIN_CIRCLE:
                return Media.WEIXIN_CIRCLE;
            case PLATFORM_SINA:
                return Media.SINA;
            default:
                return Media.WEIXIN;
        }
    }

    public static String getPlatformName(int platform) {
        return toShareMedia(platform).title;
    }

    public static boolean isInstalled(Context context, Media media) {
        try {
            context.getPackageManager().getPackageInfo(media.pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareToWechat(Activity activity, String title, String text, String imageUrl, String url) {
        share(activity, Media.WEIXIN, title, text, url, true);
    }

    /** wechatCircle false shares to Sina Weibo, otherwise to WeChat moments. */
    public static void shareWebPage(Activity activity, String title, String text, String imageUrl, String url, Boolean wechatCircle, boolean notifyFinish) {
        share(activity, Boolean.FALSE.equals(wechatCircle) ? Media.SINA : Media.WEIXIN_CIRCLE, title, text, url, notifyFinish);
    }

    private static void share(Activity activity, Media media, String title, String text, String url, boolean notifyFinish) {
        if (!isInstalled(activity, media)) {
            Toast.makeText(activity, "您还没有安装" + media.title, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(media.pkg).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + " " + url));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (notifyFinish) {
            activity.sendBroadcast(new Intent("BRATEVEL_BROADCAST_SHARE_FINISH").setPackage(activity.getPackageName()));
        }
    }
}
