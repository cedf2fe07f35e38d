// Stand-in for the Tencent TBS (X5) browser SDK: the TBS video player is not here, so it is never
// usable and openVideo hands the video to the system's video player.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TbsVideo {
    public static boolean canUseTbsPlayer(Context context) {
        return false;
    }

    public static void openVideo(Context context, String videoUrl) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
