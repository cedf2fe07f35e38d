/*
 * Uses the map library's location client, whose static setDeviceLocation sets the position the app
 * is given. One test checks that the cinema list orders cinemas by distance from that position and
 * returns the chosen one. The other opens a cinema from a product's store list on the map and adds
 * the user's own marker. The @After step restores the default position because that setting
 * outlives a test.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Cinemas nearest first from the device's position, choosing one, and a cinema on the map. */
public class CinemaMapTest extends MovieTestBase {

    /**
     * Without this reset, the position set by one test would carry into the next.
     */
    @After
    public void backToTheDefaultFix() {
        AMapLocationClient.setDeviceLocation(fix(39.908692, 116.397477));
    }

    /**
     * Builds a fix with provider "lbs" and only latitude and longitude set.
     */
    static AMapLocation fix(double lat, double lon) {
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    @Test
    public void cinemasNearestFirstAndChosen() throws Exception {
        signIn("13800000001", "secret1");
        // The position is set before the main screen opens so that the fix stored in
        // AppState.lastLocation is this one.
        AMapLocationClient.setDeviceLocation(fix(31.30, 121.59));
        Activity host = host();
        ActivityNavigator.openMain(host);
        opened(host);
        // The cinema list is ordered from the stored location, so it must exist before the list
        // opens.
        waitFor(() -> AppState.lastLocation != null);

        ActivityNavigator.openCinemaList(host, "c1", 7);
        Activity cinemas = opened(host);
        waitFor(() -> screenText(cinemas).contains("星光影城"));
        String text = screenText(cinemas);
        // From 31.30, 121.59, both the first and the third cinema named are expected above the
        // second one named.
        assertTrue(text, text.indexOf("江畔影院") < text.indexOf("月光剧场"));
        assertTrue(text, text.indexOf("星光影城") < text.indexOf("月光剧场"));
        clickRow(cinemas, "星光影城");
        // Clicking the row of the already-chosen cinema keeps the list open; only a different
        // cinema returns a result.
        assertTrue("the chosen cinema again closes nothing", !cinemas.isFinishing());
        clickRow(cinemas, "月光剧场");
        // The result carries both the id and the name of the chosen cinema.
        Intent chosen = shadowOf(cinemas).getResultIntent();
        assertEquals("c2", chosen.getStringExtra("cinemaId"));
        assertEquals("月光剧场", chosen.getStringExtra("cinemaName"));
        assertTrue(cinemas.isFinishing());
    }

    @Test
    public void cinemaShownOnTheMap() throws Exception {
        startSession();
        Activity host = host();
        ActivityNavigator.openGoodDetailNormal(host, "g1");
        Activity good = opened(host);
        // Waits until the product detail's store text has loaded before any store view is clicked.
        waitFor(() -> screenText(good).contains("\u67e5\u770b\u5168\u90e82\u5bb6\u95e8\u5e97"));
        click(good, R.id.item_movie_store_ll_name);
        assertTrue(screenText(opened(good)).contains("外滩路1号"));
        click(good, R.id.fg_good_detail_layout_all_store);
        Activity stores = opened(good);
        assertTrue(screenText(stores).contains("公园街8号"));
        clickRow(stores, "月光剧场");
        Activity map = opened(stores);
        String text = screenText(map);
        assertTrue(text, text.contains("月光剧场") && text.contains("公园街8号"));
        // Exactly one marker, the cinema's own, placed at latitude 31.22.
        List<Marker> markers = ((MapView) map.findViewById(R.id.act_map_view)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(31.22, markers.get(0).getPosition().latitude, 1e-9);

        map.findViewById(R.id.layout_map_info_window_tv_navigation).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The top button of the bottom dialog picks the map app; since it is not installed, only a
        // toast follows.
        chooser.findViewById(R.id.dialog_bottom_btn_two_tv_top).performClick();
        assertEquals("没有安装高德地图客户端", toast());

        // The new fix is read when the locate-me button is pressed, adding a second marker. It is
        // at index 1 because the cinema marker was added first.
        AMapLocationClient.setDeviceLocation(fix(31.21, 121.43));
        click(map, R.id.act_map_iv_location_mine);
        waitFor(() -> ((MapView) map.findViewById(R.id.act_map_view)).getMap().getMapScreenMarkers().size() == 2);
        Marker mine = ((MapView) map.findViewById(R.id.act_map_view)).getMap().getMapScreenMarkers().get(1);
        assertEquals(31.21, mine.getPosition().latitude, 1e-9);
    }
}
