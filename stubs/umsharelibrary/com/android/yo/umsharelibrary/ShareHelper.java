// Stand-in for the umsharelibrary share module: platform codes, the check whether a platform's app
// is installed, and sharing. No other app can be reached here, so a share never happens: it reports
// by a toast that the target app is absent (or that sharing failed) and sends no share-finish broadcast.
package com.android.yo.umsharelibrary;

import android.app.Activity;
import android.content.Context;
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
        share(activity, Media.WEIXIN);
    }

    /** wechatCircle false shares to Sina Weibo, otherwise to WeChat moments. */
    public static void shareWebPage(Activity activity, String title, String text, String imageUrl, String url, Boolean wechatCircle, boolean notifyFinish) {
        share(activity, Boolean.FALSE.equals(wechatCircle) ? Media.SINA : Media.WEIXIN_CIRCLE);
    }

    private static void share(Activity activity, Media media) {
        Toast.makeText(activity, isInstalled(activity, media) ? "分享失败" : "您还没有安装" + media.title, Toast.LENGTH_SHORT).show();
    }
}
