// Stand-in for the AMap 2D map SDK: the map behind a MapView. It draws no tiles; it keeps the
// markers, the camera and the listeners the app sets, and shows a marker's info window as a child
// view of the MapView. A click on the MapView is a map click at the camera target.
package com.amap.api.maps2d;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        return m;
    }

    /**
     * Returns every added marker, including those off screen, unlike the real method, which lists
     * only the markers in view.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Moves at once with no animation, unlike the real animateCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Shows the info window of the marker (closing any other), or closes it for null. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) mapView.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = marker;
        if (marker == null || infoWindowAdapter == null) return;
        View v = infoWindowAdapter.getInfoWindow(marker);
        if (v == null) v = infoWindowAdapter.getInfoContents(marker);
        if (v == null) return;
        infoWindow = v;
        mapView.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** A tap on a marker: the app's listener first; unless it consumed the tap, the marker's info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    void clickMap(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    void setCamera(CameraPosition camera) {
        this.camera = camera;
    }
}
