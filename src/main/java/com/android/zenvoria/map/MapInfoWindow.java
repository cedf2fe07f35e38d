/*
 * Builds a custom info window for AMap 2D markers: on each render it copies the marker's position,
 * title and snippet into fields and inflates a layout showing title and snippet. The layout's
 * navigation text view calls back into onClick, which passes the stored title and position to the
 * NavigateListener.
 */
package com.android.zenvoria.map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.android.zenvoria.R;

/**
 * 地图标注窗口
 */
public class MapInfoWindow implements View.OnClickListener, AMap.InfoWindowAdapter {
    //上下文
    private Context context;
    //标注标题
    private TextView titleView;
    //标注内容
    private TextView contentView;
    private TextView navigateView;
    //标注激活后的导航委托
    private NavigateListener navigateListener;
    /**
     * These hold the marker last shown by getInfoWindow, so a navigation click always targets the
     * most recently rendered marker.
     */
    private String title;
    private String snippet;
    private LatLng position;

    /**
     * 创建标注窗口
     *
     * @param context 上下文
     */
    public MapInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        readMarker(marker);
        // Returns a complete custom view; because it is non-null, getInfoContents is not needed
        // and returns null.
        return buildView();
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap on the navigation text does nothing.
        if (null != navigateListener) {
            navigateListener.onNavigate(title, position);
        }
    }

    private void readMarker(Marker marker) {

        position = marker.getPosition();
        snippet = marker.getSnippet();
        title = marker.getTitle();
    }

    @NonNull
    private View buildView() {
        // A new view is inflated on every render, and the TextView fields are replaced each time.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_map_info_window, null);
        titleView = (TextView) view.findViewById(R.id.layout_map_info_window_tv_title);
        contentView = (TextView) view.findViewById(R.id.layout_map_info_window_tv_content);
        navigateView = (TextView) view.findViewById(R.id.layout_map_info_window_tv_navigation);
        navigateView.setOnClickListener(this);

        titleView.setText(title);
        contentView.setText(snippet);

        return view;
    }

    /**
     * 设置向标注导航回调
     *
     * @param l 导航监听器
     */
    public void setNavigateListener(NavigateListener l) {
        navigateListener = l;
    }

    /**
     * 导航监听器
     */
    public interface NavigateListener {
        /**
         * 执行导航
         *
         * @param title    目标标题
         * @param position 目标地点
         */
        void onNavigate(String title, LatLng position);
    }


}
