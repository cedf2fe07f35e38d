/*
 * Gathers device and app facts: an identifier, version code and name, OS and model, SDK level,
 * time in seconds, package name and IP addresses. Every method is a stateless static call. Several
 * lookups return a fixed fallback instead of failing: the Android ID for the device id, -1 for the
 * version code, -1.0 for the version name, and null for the local IP.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息
 */

public class DeviceInfo {

    /**
     * 空值
     * @return
     */
    public static String getEmptyValue() {
        return "";
    }

    /**
     * 获取设备标识符
     * @param context
     * @return
     */
    public static String getDeviceId2(Context context) {
        return resolveDeviceId(context);
    }

    private static String resolveDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager phoneMgr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // getDeviceId may throw or return null or empty; the finally block then substitutes
            // the Android ID from secure settings, so the telephony value is kept only when
            // non-empty.
            deviceId = phoneMgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return deviceId;
    }

    /**
     * 获取版本号
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            // The initial -1 remains when the package lookup throws.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionNameText(Context context) {
        // Concatenation turns a null version name into the text null.
        return "" + getVersionName(context);
    }

    /**
     * 获取版本名称
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "-1.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 获取平台类型代码
     * @return
     */
    public static int getPlatformCode() {
        return 1;
    }

    /**
     * 获取操作系统名称： Android，iOS，Windows Phone等
     * @return
     */
    public static String getOsName() {
        return "Android";
    }

    /**
     * 获取设备机型
     * @return
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceModelName() {
        return getDeviceModel();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSdkVersionText() {
        return "" + getSdkVersion();
    }

    /**
     * 获取当前系统时间戳（精确到秒）
     * @return
     */
    public static long getCurrentTimeSeconds() {
        // Integer division truncates, e.g. 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取应用包名
     * @return
     */
    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        return packageName;
    }

    public static String formatResolution(int width, int height) {
        return width + "x" + height;
    }

    /**
     * 获取到本地ip
     *
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            // Walks every interface and returns the first non-loopback address met, IPv4 or IPv6
            // depending on enumeration order. Returns null when there is none or when listing the
            // interfaces throws SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }

        return null;
    }

    /**
     * 获取到wifi获取手机本地ip
     *
     * @param context
     * @return
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Turns Wi-Fi on first when it is off, then reads the current connection info; an address
        // of 0 formats as 0.0.0.0.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        return formatIpAddress(ipAddress);
    }

    /**
     * 转换wifi获取到ip值
     *
     * @param ipAddress
     * @return
     */
    public static String formatIpAddress(int ipAddress) {
        // The first octet sits in the low byte, so bytes print from low to high; e.g. 0x0100A8C0
        // gives 192.168.0.1. The final shift is masked, so the sign bit never shows.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }
}
