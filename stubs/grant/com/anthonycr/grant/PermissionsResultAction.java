package com.anthonycr.grant;

/**
 * Stand-in for the Grant permissions library: what to do once permissions are answered.
 * onGranted when all were granted, onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
