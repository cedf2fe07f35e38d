/*
 * Thin wrappers over LocalBroadcastManager that register, unregister and send in-process
 * broadcasts, and do nothing when the context is null.
 */
package com.android.zenvoria.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastUtils {

    /**
     * Unregister with the same receiver instance, or it stays registered with the manager.
     */
    public static void registerReceiver2(Context context,BroadcastReceiver receiver, IntentFilter intentFilter) {
        if(context != null){
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        }
	}

	public static void unregisterReceiver2(Context context,BroadcastReceiver receiver) {
        if(context != null){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
	}
	
	/**
	 * Only receivers registered with LocalBroadcastManager in this process receive the intent,
	 * matched by its action, such as the AppConstants broadcast strings.
	 */
	public static void sendBroadcast2(Context context,Intent intent) {
        if(context != null){
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
	}
	
}
