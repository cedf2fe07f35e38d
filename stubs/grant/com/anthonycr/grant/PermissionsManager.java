package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Grant permissions library, over Android's own permission calls. Permissions
 * already held answer at once; the others are asked for, and the screen hands the answer back
 * through notifyPermissionsChange from onRequestPermissionsResult.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    /**
     * Waiting actions with the permissions each still waits for.
     */
    private final Map<PermissionsResultAction, Set<String>> pending = new LinkedHashMap<PermissionsResultAction, Set<String>>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        String[] missing = missing(activity, permissions, action);
        if (missing != null) {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        String[] missing = missing(fragment.getActivity(), permissions, action);
        if (missing != null) {
            fragment.requestPermissions(missing, REQUEST_CODE);
        }
    }

    /**
     * The permissions not held yet, the action then waiting for them; null (the action told it
     * is granted) when all are held.
     */
    private String[] missing(Context context, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Called at once on the caller's thread in this stub, whereas the library's
            // PermissionsResultAction posts its answers to the main looper.
            action.onGranted();
            return null;
        }
        pending.put(action, new HashSet<String>(missing));
        return missing.toArray(new String[0]);
    }

    /**
     * Hands the answer to the waiting actions: a refused permission denies the actions waiting
     * for it, and an action whose permissions are all granted is told so.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        Map<PermissionsResultAction, String> answered = new LinkedHashMap<PermissionsResultAction, String>();
        synchronized (this) {
            for (Iterator<Map.Entry<PermissionsResultAction, Set<String>>> it = pending.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<PermissionsResultAction, Set<String>> entry = it.next();
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (entry.getValue().remove(permissions[i])
                            && (grantResults[i] != PackageManager.PERMISSION_GRANTED || entry.getValue().isEmpty())) {
                        it.remove();
                        answered.put(entry.getKey(), grantResults[i] == PackageManager.PERMISSION_GRANTED ? null : permissions[i]);
                        break;
                    }
                }
            }
        }
        // Called outside the loop, so an action may ask for permissions again.
        for (Map.Entry<PermissionsResultAction, String> entry : answered.entrySet()) {
            if (entry.getValue() == null) {
                entry.getKey().onGranted();
            } else {
                entry.getKey().onDenied(entry.getValue());
            }
        }
    }
}
