/*
 * Caches user and device strings in static fields for the whole process. Each getter reads its
 * field from UserPrefs or DeviceInfo the first time it finds the field null or empty, then returns
 * the cached value on later calls. setUserId and setToken overwrite the cache directly, so the
 * value they set is what later gets return.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.text.TextUtils;

public class AppInfoCache {
	private static String userId;
	private static String deviceId;
	private static String token;
	private static String deviceModel;
	private static String osVersion;
	private static String versionName;

	public static void reset() {
		// 缓存的值在此处不会被清除
	}

	public static void setUserId(String userId) {
		AppInfoCache.userId = userId;
	}

	public static String getUserId(Context context) {
		// An empty string counts as missing, so an empty stored value is re-read on every call.
		if (TextUtils.isEmpty(userId)) {
			userId = UserPrefs.getSessionId(context);
		}

		return userId;
	}

	public static String getDeviceId(Context context) {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceInfo.getDeviceId2(context);
		}

		return deviceId;
	}

	public static String getToken(Context context) {
		if (TextUtils.isEmpty(token)) {
			token = UserPrefs.getDeviceToken(context);
		}

		return token;
	}

	public static void setToken(String token) {
		AppInfoCache.token = token;
	}

	/**
	 * This value is not cached: it builds a new string from the current time in seconds on each
	 * call.
	 */
	public static String getPlatformCode() {
		return "" + DeviceInfo.getCurrentTimeSeconds();
	}

	public static String getDeviceModel() {
		if (TextUtils.isEmpty(deviceModel)) {
			deviceModel = DeviceInfo.getDeviceModelName();
		}

		return deviceModel;
	}

	public static String getOsVersion() {
		if (TextUtils.isEmpty(osVersion)) {
			osVersion = DeviceInfo.getSdkVersionText();
		}

		return osVersion;
	}

	public static String getVersionName(Context context) {
		if (TextUtils.isEmpty(versionName)) {
			versionName = DeviceInfo.getVersionName(context);
		}

		return versionName;
	}

	public static String getUuid() {
		return DeviceInfo.getOsName();
	}


}
