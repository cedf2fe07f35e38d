// Stand-in for the AMap 2D map SDK: a camera move, to a point and zoom or to fit a box of points.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    CameraPosition apply(CameraPosition from) {
        if (bounds == null) return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        // Zoom level z shows 360 / 2^z degrees across a 256-pixel tile: take the level at which the box's larger span fits.
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, bounds.northeast.longitude - bounds.southwest.longitude);
        float z = span <= 0 ? MAX_ZOOM : (float) Math.floor(Math.log(360 / span) / Math.log(2));
        return new CameraPosition(bounds.getCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)));
    }
}
