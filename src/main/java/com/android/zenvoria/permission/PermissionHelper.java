/*
 * Requests runtime permissions through PermissionsManager and passes the result to a
 * PermissionCallback. A denial that arrives within denyThreshold milliseconds of the request goes
 * to onDeniedQuickly, and a later one goes to onDenied2. The request time sits in one static field
 * shared by all callers, so a newer request resets the timing for any earlier request still
 * waiting.
 */
package com.android.zenvoria.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;

/**
 * 权限获取
 */

public class PermissionHelper {

    /**
     * In milliseconds: a denial 300 ms after the request counts as quick, and one after 2000 ms
     * goes to onDenied2.
     */
    private static long denyThreshold = 700;

    private static long lastRequestTime = 0;

    /**
     * When activity is null, fragment must be non-null; callback must always be non-null.
     */
    public static void requestPermissions(Activity activity, Fragment fragment, String[] permissions, PermissionCallback callback) {
        if (activity == null) {
            fragment.getActivity();
        }
        requestPermissionsInternal(activity, fragment, permissions, callback);
    }

    /**
     * 申请权限
     */
    public static void requestPermissionsInternal(Activity activity, Fragment fragment, String[] permissions, final PermissionCallback callback){
        // Recorded before the request is sent, so the denial timing starts here.
        lastRequestTime = System.currentTimeMillis();
        // The activity takes precedence, and fragment is used only when activity is null.
        if(activity != null){
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    callback.onGranted2();
                }

                @Override
                public void onDenied(String permission) {
                    if (System.currentTimeMillis() - lastRequestTime < denyThreshold){
                        callback.onDeniedQuickly();
                    } else {
                        callback.onDenied2();
                    }
                }
            });
        } else {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment, permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    callback.onGranted2();
                }

                @Override
                public void onDenied(String permission) {
                    if (System.currentTimeMillis() - lastRequestTime < denyThreshold){
                        callback.onDeniedQuickly();
                    } else {
                        callback.onDenied2();
                    }
                }
            });
        }
    }

    public interface PermissionCallback {

        void onGranted2();

        /***
         * 用户主动拒绝
         */
        void onDenied2();

        /**
         * 被系统拒绝
         */
        void onDeniedQuickly();

        void onFinished();
    }
}
