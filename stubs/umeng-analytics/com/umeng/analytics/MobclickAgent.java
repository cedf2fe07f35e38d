// Stand-in for the Umeng analytics SDK: there is no analytics server, so session and page events
// are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
