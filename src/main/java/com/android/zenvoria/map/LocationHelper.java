/*
 * Runs one-shot device location with the AMap location client and caches the result.
 * requestLocation creates a client and a LocationReceiver, and the receiver turns the first
 * successful fix into a PoiInfo, stores it in the static lastLocation, stops and destroys the
 * client, then calls the caller's callback. The locating flag blocks a second request while one is
 * running. release stops any request in progress.
 */
package com.android.zenvoria.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.zenvoria.log.Logger;

/**
 * 定位助手
 */
public class LocationHelper {
    private Context context;
    private LocationReceiver listener = null;
    /**
     * True from startLocation until stopLocation; while set, requestLocation does nothing.
     */
    private boolean locating = false;//是否正在定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;


    /**
     * Static, so the latest fix is shared by all helpers and readable through getLastLocation even
     * after they are released.
     */
    private static PoiInfo lastLocation;


    public LocationHelper(Context context) {
        // Keeps the application context so the helper does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    private void startLocation(LocationCallback locationCallback) {
        locating = true;
        locationClient = new AMapLocationClient(context);
        listener = new LocationReceiver(locationCallback);
        locationClient.setLocationListener(listener);
        // Must follow creation of locationClient, since configureOption applies options to it.
        configureOption();

        locationClient.startLocation();
    }

    private void stopLocation() {
        // The listener is unregistered before the client is destroyed so no late fix reaches a
        // released receiver.
        if (null != locationClient && null != listener) {
            locationClient.unRegisterLocationListener(listener);
        }
        if (null != locationClient) {
            locationClient.stopLocation();//停止定位
            locationClient.onDestroy();//销毁定位客户端
        }
        locationClient = null;
        locating = false;
        listener = null;
    }

    private void configureOption() {
        clientOption = new AMapLocationClientOption();
        // Disabling the cache makes each request wait for a fresh fix instead of a cached one.
        clientOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(clientOption);
    }

    /**
     * 开始定位
     *
     * @param locationCallback 定位完成后的回调
     */
    public void requestLocation(LocationCallback locationCallback) {

        // While a request is running, a second callback is dropped rather than queued.
        if (!locating) {
            startLocation(locationCallback);
        }
    }

    /**
     * 停止定位
     */
    public void release() {
        stopLocation();
        this.context = null;
    }


    /**
     * 定位回调接口
     */
    public interface LocationCallback {

        /**
         * 定位完成
         *
         * @param location 定位结果
         */
        void onLocated(PoiInfo location);
    }


    /**
     * 定位结果接收器
     */
    class LocationReceiver implements AMapLocationListener {
        /**
         * 用于通知定位结果
         */
        private LocationCallback callback;

        /**
         * 创建定位接收器
         *
         * @param locationCallback 定位完成后的回调
         */
        public LocationReceiver(LocationCallback locationCallback) {
            callback = locationCallback;
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location or an error code leaves the client running; only a successful fix
            // ends the request.
            if (null != location && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                Logger.info("addr: " + location.getAddress());

                PoiInfo info = new PoiInfo();
                info.address = location.getAddress();
                info.latitude = location.getLatitude();
                info.longitude = location.getLongitude();

                //地址信息
                info.country = location.getCountry();
                info.province = location.getProvince();
                info.city = location.getCity();
                info.cityCode = location.getCityCode();
                info.district = location.getDistrict();

                //时间
                info.time = location.getTime();

                lastLocation = info;

                // Stopping before the callback makes the request one-shot and lets the callback
                // start a new request right away.
                stopLocation();

                if (null != callback) {
                    callback.onLocated(lastLocation);
                }
            }
        }
    }


    public static PoiInfo getLastLocation() {
        return lastLocation;
    }
}
