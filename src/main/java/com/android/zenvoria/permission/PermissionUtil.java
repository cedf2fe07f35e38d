/*
 * Groups the runtime permissions the app asks for and offers two helpers. lacksPermissions checks
 * a group against what is granted, and openAppSettings sends the user to the system page where
 * refused permissions can be turned on.
 */
package com.android.zenvoria.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * The permissions the app asks for, and the way to its page in the system settings.
 */
public class PermissionUtil {

    /** Asked at the start: the device id, the location and the pictures. */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Asked before taking a picture or scanning a code. */
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionUtil() {
    }

    /**
     * True when any of the permissions is not granted yet.
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        // The loop stops at the first permission not granted; an empty array gives false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the app's page in the system settings, where a permission refused for good can be
     * granted.
     */
    public static void openAppSettings(Context context) {
        // The "package:" URI names this app, so the settings open on its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // This flag is needed when the context is not an activity, for example the application
        // context, which can start an activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
