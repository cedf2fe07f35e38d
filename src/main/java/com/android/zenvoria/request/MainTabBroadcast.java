/*
 * Sends and subscribes to one tab-change broadcast: the sender puts the tab type into the int
 * extra "tab" of an ACTION_MAIN_TAB_CHANGE intent, and the registration filters for that same
 * action, both through LocalBroadcastUtils.
 */
package com.android.zenvoria.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MainTabBroadcast {

    public static final String ACTION_MAIN_TAB_CHANGE = "broadcast_main_tab_change";


    public static void sendMainTabChange(Context context,
                                         int tabType) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MAIN_TAB_CHANGE);
        intent.putExtra("tab", tabType);
        // Receivers should read the tab type from the "tab" extra.
        LocalBroadcastUtils.sendBroadcast2(context, intent);
    }

    public static void registerMainTabReceiver(Context context,
                                               BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAIN_TAB_CHANGE);
        LocalBroadcastUtils.registerReceiver2(context, receiver, filter);
    }
}
