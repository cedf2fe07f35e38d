// Stand-in for the AMap location SDK: how the client locates.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Only the cache setting exists here, unlike the real option.
     */
    private boolean locationCacheEnable = true;

    public void setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }
}
