// Stand-in for the AMap 2D map SDK: a marker icon, kept as the drawable resource it came from.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
