// Stand-in for the AMap 2D map SDK: the map's view. It renders no map; it holds the AMap (markers,
// camera), shows the open info window as its child, keeps the camera across a saved state, and turns
// a click on itself into a map click at the camera target.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.clickMap(map.getCameraPosition().target);
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.zoom")) {
            map.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble("amap.lat"), savedInstanceState.getDouble("amap.lng")), savedInstanceState.getFloat("amap.zoom")));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDouble("amap.lat", c.target.latitude);
        outState.putDouble("amap.lng", c.target.longitude);
        outState.putFloat("amap.zoom", c.zoom);
    }

    public void onDestroy() {
        map.showInfoWindow(null);
    }
}
