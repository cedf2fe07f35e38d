/*
 * Static helpers for map features: checks whether two external navigation apps appear installed,
 * converts coordinates between two map coordinate systems, launches those apps with a route to a
 * destination through URI intents, and formats the straight-line distance between two points in
 * kilometres.
 */
package com.android.zenvoria.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.AppUtils;

import java.io.File;
import java.text.DecimalFormat;

public class MapUtils {
    /**
     * 判断是否安装了高德地图
     */
    public static boolean isAmapInstalled() {
        return isAppInstalled("com.autonavi.minimap");
    }

    /**
     * 判断是否安装了百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isAppInstalled("com.baidu.BaiduMap");
    }

    /**
     * 判断是否存在指定包名对应的应用
     *
     * @param pkgName 包名
     */
    private static boolean isAppInstalled(String pkgName) {
        // Checks only whether the app's data directory exists at /data/data/<package>.
        return new File("/data/data/" + pkgName).exists();
    }

    /**
     * 百度坐标转国测局坐标，返回 [经度, 纬度]
     */
    public static double[] bd09ToGcj02(double bd_lat, double bd_lon) {
        double[] gcj = new double[2];
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        gcj[0] = z * Math.cos(theta);
        gcj[1] = z * Math.sin(theta);
        return gcj;
    }

    /**
     * 国测局坐标转百度坐标，返回 [经度, 纬度]
     */
    public static double[] gcj02ToBd09(double lon, double lat) {
        double[] bd = new double[2];
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * 52.35987755982988);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * 52.35987755982988);
        bd[0] = z * Math.cos(theta) + 0.0065;
        bd[1] = z * Math.sin(theta) + 0.006;
        return bd;
    }


    /**
     * 打开高德地图导航
     *
     * @param context           Context
     * @param sourceApplication 第三方调用应用名称
     * @param destname          终点名称
     * @param destLatLng        终点坐标
     */
    public static void openAmapRoute(Context context, String sourceApplication, String destname,LatLng destLatLng) {
        // Any failure, such as no activity handling the URI, is caught and only printed, so
        // callers get no signal.
        try {
            if (isAmapInstalled()) {
                // The destination name and the caller's app name are inserted into the URI as
                // given, without encoding.
                Uri uri = Uri.parse("androidamap://route?sourceApplication=" + sourceApplication+
                        "&sname=我的位置"  +
                        "&dlat="+destLatLng.latitude+
                        "&dlon="+destLatLng.longitude+
                        "&dname=" +  destname+
                        "&dev=0&m=0&t=2"
                );
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                AppUtils.showToast(context, "没有安装高德地图客户端");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始打开百度地图导航
     */
    public static void openBaiduRoute(Context context, String destname) {
        try {

            if (isBaiduMapInstalled()) {
                // Routes by destination name only; no coordinates are passed.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "origin=我的位置" +
                        "&destination=" +  destname+
                        "&mode=driving&src=yourCompanyName|yourAppName#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                AppUtils.showToast(context, "没有安装百度地图客户端");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 计算两个经纬度之间的距离，以公里为单位格式化
     */
    public static String formatDistance(LatLng startLatLng,LatLng endLatLng){
        // calculateLineDistance gives metres; dividing by 1000 turns that into kilometres.
        float area = AMapUtils.calculateLineDistance(startLatLng, endLatLng);
        Logger.info("area: " + area);
        area = area / 1000;
        Logger.info("area: " + area);
        //保留一位小数

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // One decimal place: 1234 m becomes 1.234 and is formatted as "1.2", returned as "1.2km".
        String val = decimalFormat.format(area);
        Logger.info("val: " + val);


        String distance =   val + "km";
        return distance;
    }
}
