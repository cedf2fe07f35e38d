// Stand-in for the AMap 2D map SDK: the map's control settings, kept as set.
package com.amap.api.maps2d;

public class UiSettings {
    private boolean zoomControlsEnabled = true;
    private int logoPosition;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public int getLogoPosition() {
        return logoPosition;
    }
}
