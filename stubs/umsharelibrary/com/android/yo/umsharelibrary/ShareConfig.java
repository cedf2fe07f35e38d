// Stand-in for the umsharelibrary share module: the WeChat app id, read from the application's
// meta-data "WX_APPID" ("" when the manifest has none).
package com.android.yo.umsharelibrary;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareConfig {
    public static String getWxAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String id = info.metaData != null ? info.metaData.getString("WX_APPID") : null;
            return id != null ? id : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
