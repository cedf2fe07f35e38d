/*
 * Shows the shops listed in AppState.shownPlaces as markers on an AMap map, can center the map on
 * the user's own position, and offers a route to a shop in an external map app. onCreate sets up
 * the map's click listeners and info window, initViews reads the shared shop list, and initData
 * places the markers, so markers appear only if initViews has run first. Pressing navigate in a
 * shop's info window stores that shop's name and position, then opens a two-button chooser that
 * starts an Amap or Baidu route with them. onDestroy releases the helpers and clears the shared
 * list.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.dialog.BottomTwoButtonDialog;
import com.android.zenvoria.map.LocationHelper;
import com.android.zenvoria.map.MapInfoWindow;
import com.android.zenvoria.map.MapUtils;
import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.utils.AppState;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

/**
 * 门店位置地图详情页
 */
public class MapActivity extends BaseActivity {

    /**
     * Each lifecycle callback of this activity (create, resume, pause, save state, destroy) is
     * passed on to the map view, which manages the map it hosts through these calls.
     */
    private MapView mapView;

    /*==========================================
     * Map
     *==========================================*/
    private AMap aMap;
    /**
     * Zoom level used when centering on the user's position; the same value of 17 is also passed
     * as the int argument when fitting the camera to the shop bounds.
     */
    private static final int DEFAULT_ZOOM = 17;
    /**
     * A tap on empty map closes the info window of the last selected shop marker; before any shop
     * is selected the tap does nothing.
     */
    AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
            }
        }
    };

    /**
     * Holds the shop marker the user last tapped, or the single shop marker opened automatically,
     * so a map tap knows which info window to close.
     */
    private Marker selectedMarker;

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Positions are compared, not marker identity, so the user's own marker and any marker
            // on exactly the same point are never stored; returning false keeps the map's default
            // marker handling, which opens the tapped marker's info window.
            if (myMarker == null || !myMarker.getPosition().equals(marker.getPosition())) {
                selectedMarker = marker;
            }
            return false;
        }
    };

    /**
     * Created on the first press of the locate button, reused for later presses, and released in
     * onDestroy.
     */
    private LocationHelper locationPicker;
    private ImageView locationButton;
    private Marker myMarker;
    private boolean skipNextUpdate;

    /*==========================================
     * Shops info
     *==========================================*/
    private List<PoiInfo> shopList;

    /*==========================================
     * Map app chooser
     *==========================================*/
    private BottomTwoButtonDialog mapAppChooser;
    private String appName; // app名称
    /**
     * Marker of the list's first entry, used only to open its info window automatically when the
     * list holds exactly one shop.
     */
    private Marker firstShopMarker;

    /*==========================================
     * data for later open map app
     *==========================================*/
    private String shopName;
    /**
     * shopName and shopLatLng are set by the navigate callback just before the chooser opens, and
     * read when one of the chooser's buttons is pressed.
     */
    private LatLng shopLatLng;

    MapInfoWindow.NavigateListener navigationCallback = new MapInfoWindow.NavigateListener() {
        @Override
        public void onNavigate(String name, LatLng latLng) {
            shopName = name;
            shopLatLng = latLng;
            showMapAppChooser();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapView = (MapView) findView(R.id.act_map_view);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapClickListener(mapClickListener);
        aMap.setOnMarkerClickListener(markerClickListener);
        // The custom info window supplies the navigate action, which reaches navigationCallback.
        MapInfoWindow infoWindow = new MapInfoWindow(activity);
        infoWindow.setNavigateListener(navigationCallback);
        aMap.setInfoWindowAdapter(infoWindow);
        // 设置缩放控制按钮
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);// 设置是否显示地图缩放按钮
        // 设置LOGO位置
        settings.setLogoPosition(2);

        locationButton = (ImageView) findView(R.id.act_map_iv_location_mine);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickLocation();
            }
        });
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public void initViews() {
        setToolbarTitle("门店位置", true);
        shopList = AppState.shownPlaces;
        appName = getResources().getString(R.string.app_name);
    }

    @Override
    public void initData() {
        addShopMarkers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationPicker != null) {
            locationPicker.release();
            locationPicker = null;
        }
        if (mapAppChooser != null) {
            mapAppChooser.release();
            mapAppChooser = null;
        }
        // Clears the shared list that the opening screen filled, so a later map screen does not
        // show these shops again.
        AppState.shownPlaces = null;
    }

    /**
     * MapView的生命周期方法接口
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        skipNextUpdate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 定位当前位置
     */
    private void pickLocation() {
        // The location helper is made once and reused; each press sends a new request whose result
        // arrives in the callback below.
        if (locationPicker == null) {
            locationPicker = new LocationHelper(this);
        }
        locationPicker.requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(PoiInfo poiInfo) {
                // A null result is ignored, so the camera and any earlier position marker stay as
                // they were.
                if (poiInfo != null) {
                    LatLng latLng = new LatLng(poiInfo.latitude, poiInfo.longitude);
                    // Only one position marker is ever added; later fixes move it instead of
                    // adding another.
                    if (myMarker == null) {
                        myMarker = aMap.addMarker(new MarkerOptions().position(latLng));
                    } else {
                        myMarker.setPosition(latLng);
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                }
            }
        });
    }

    /**
     * 添加门店标志在地图上
     */
    private void addShopMarkers() {
        // A null or empty list adds no markers and leaves the camera where it is.
        if (CollectionUtils.isNotEmpty(shopList)) {
            int size = shopList.size();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_shop_location);
            for (int i = 0; i < size; i++) {
                PoiInfo poi = shopList.get(i);
                // Null entries are skipped and left out of the bounds, but i still counts them, so
                // firstShopMarker is set only when entry 0 itself is not null.
                if (poi != null) {
                    LatLng latLng = new LatLng(poi.latitude, poi.longitude);
                    Marker m = aMap.addMarker(new MarkerOptions().position(latLng).title(poi.name).snippet(poi.address));
                    m.setObject(poi);
                    m.setIcon(icon);
                    if (i == 0) {
                        firstShopMarker = m;
                    }
                    builder.include(latLng);
                }
            }
            // Fits the camera to the box around all added shops; with shops at (30.0, 120.0) and
            // (30.1, 120.2) the view spans that rectangle.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DEFAULT_ZOOM));
            // With exactly one shop its info window opens at once, and passing the marker through
            // the click listener records it as selectedMarker, so a later map tap can close it.
            if (size == 1) {
                firstShopMarker.showInfoWindow();
                markerClickListener.onMarkerClick(firstShopMarker);
            }
        }
    }

    /**
     * 展示地图应用选择框
     */
    private void showMapAppChooser() {
        // The dialog is built once and reused; its buttons read shopName and shopLatLng only when
        // pressed, so every navigate request uses the most recently chosen shop.
        if (mapAppChooser == null) {
            mapAppChooser = new BottomTwoButtonDialog(activity) {
                @Override
                public void onTopClick() {
                    MapUtils.openAmapRoute(activity, appName, shopName, shopLatLng);
                }

                @Override
                public void onBottomClick() {
                    // The Baidu route is given only the shop name, not its coordinates.
                    MapUtils.openBaiduRoute(activity, shopName);
                }
            };
            mapAppChooser.setTopText("高德地图");
            mapAppChooser.setBottomText("百度地图");
        }
        mapAppChooser.show();
    }
}
