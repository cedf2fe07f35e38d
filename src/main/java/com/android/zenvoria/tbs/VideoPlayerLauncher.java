package com.android.zenvoria.tbs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.smtt.sdk.TbsVideo;

/**
 * 打开视频帮助类
 */
public class VideoPlayerLauncher {

    /**
     * 播放视频
     *
     * @param context  Context
     * @param videoUrl 视频URL
     */
    public static void playVideo(Context context, String videoUrl) {
        //检测视频播放器是否可用
        boolean isSupported = TbsVideo.canUseTbsPlayer(context);
        Log.i("info", "canOpenVideo: " + isSupported);
        // The availability check picks the player; both branches receive the same URL string.
        if (isSupported) {
            // 接入TBS视频播放器,传入上下文和视频url
            TbsVideo.openVideo(context, videoUrl);
        } else {
            openVideoWithSystemApp(context, videoUrl);
        }
    }

    /**
     * 打开系统的视频播放器播放视频
     */
    private static void openVideoWithSystemApp(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri content_url = Uri.parse(uri);
        intent.setDataAndType(content_url, "video/*");
        context.startActivity(intent);
    }
}
