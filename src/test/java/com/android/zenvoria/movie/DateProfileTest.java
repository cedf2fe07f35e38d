/*
 * Opens the date profile as user 1001, waits for the saved cinema, gender and age range to show,
 * and changes all three. It then confirms and checks the users row in the backend. The cinema is
 * changed through the cinema list, the gender through the bottom dialog, and the age through a
 * drag on the seek bar using drag.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The date profile (cinema, matched gender, age range) shown and saved. */
public class DateProfileTest extends MovieTestBase {

    @Test
    public void dateProfileSaved() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openMovieDateSet(host);
        Activity set = opened(host);
        // The cinema name appearing means the saved profile has loaded, so the gender and "20-35"
        // can be checked.
        waitFor(() -> screenText(set).contains("星光影城"));
        String text = screenText(set);
        assertTrue(text, text.contains("男") && text.contains("20-35"));

        click(set, R.id.fg_movie_date_set_item_address);
        Activity cinemas = opened(set);
        waitFor(() -> screenText(cinemas).contains("月光剧场"));
        clickRow(cinemas, "月光剧场");
        result(set, cinemas);
        click(set, R.id.fg_movie_date_set_item_sexy);
        // The bottom button of the gender dialog is the choice that shows as "女" and is saved as
        // matchSex 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_btn_two_tv_bottom).performClick();
        View bar = set.findViewById(R.id.fg_movie_date_set_seekBar);
        // The drag runs from the bar's right edge to its three-quarter point, lowering the upper
        // age. The saved maximum is only bounded, between 20 and 40, while the minimum stays 20.
        drag(bar, bar.getWidth() - 1, bar.getWidth() * 0.75f);
        assertTrue(screenText(set), screenText(set).contains("月光剧场"));
        assertTrue(screenText(set), screenText(set).contains("女"));

        click(set, R.id.fg_movie_date_set_tv_confirm);
        waitFor(set::isFinishing);
        // Reads user 1001's row, the user signed in above.
        Map<String, Object> me = rows("users", "id", "1001").get(0);
        assertEquals("c2", me.get("cinemaId"));
        assertEquals(2, ((Number) me.get("matchSex")).intValue());
        assertEquals(20, ((Number) me.get("matchAgeMin")).intValue());
        int max = ((Number) me.get("matchAgeMax")).intValue();
        assertTrue("max " + max, max > 20 && max < 40);
        assertTrue(set.isFinishing());
    }

    /** Drags a finger on the view from one x to another. */
    static void drag(View v, float from, float to) {
        // All three events share down time t and are 10 ms apart, at the view's vertical middle
        // with meta state 0. The move and the up both land on x = to.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
    }
}
