// Stand-in for the AMap location SDK: the device has no positioning here, so the client reports the
// position set with setDeviceLocation (by default a fix in central Beijing; null makes every request
// fail with ERROR_CODE_FAILURE_LOCATION). Each startLocation reports once, on the main thread, stamped
// with the current time.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation deviceLocation = defaultLocation();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation fix;
            AMapLocation set = deviceLocation;
            if (set != null) {
                fix = new AMapLocation(set);
            } else {
                fix = new AMapLocation("lbs");
                fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            }
            fix.setTime(System.currentTimeMillis());
            if (listener != null) listener.onLocationChanged(fix);
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** The position every client reports from now on; null for "no fix". */
    public static void setDeviceLocation(AMapLocation location) {
        deviceLocation = location;
    }

    private static AMapLocation defaultLocation() {
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(39.908692);
        l.setLongitude(116.397477);
        l.setCountry("中国");
        l.setProvince("北京市");
        l.setCity("北京市");
        l.setCityCode("010");
        l.setDistrict("东城区");
        l.setAddress("北京市东城区东长安街");
        return l;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    /**
     * The option is stored but never read, so interval, once-only and cache settings have no
     * effect here, unlike the real client, which locates repeatedly by default.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
