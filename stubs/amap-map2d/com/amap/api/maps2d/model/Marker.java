// Stand-in for the AMap 2D map SDK: a marker on the map; showing its info window asks the map's
// InfoWindowAdapter for the window's view and puts it on the MapView.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) map.showInfoWindow(null);
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }
}
