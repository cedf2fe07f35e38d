/*
 * Signed in as 1002 with one picture on the device, the test opens movie m2 and its review editor.
 * Publishing with nothing typed shows a toast and leaves m2 with its one review. Text, a star
 * touch and a gallery picture are then given and published. The stored review is checked for
 * trimmed text, a 3.5 rating, its author and one image, and once the editor finishes, its result
 * brings the new review onto the detail screen.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Write a review with text, stars and a picture from the gallery; an empty one is refused. */
public class PublishReviewTest extends MovieTestBase {

    @Test
    public void publishWithStarsAndPicture() throws Exception {
        devicePicture();
        signIn("13800000002", "secret2");
        Activity host = host();
        ActivityNavigator.openMovieDetail(host, "m2");
        Activity detail = opened(host);
        click(detail, R.id.fg_movie_detail_tv_bottom);
        Activity publish = opened(detail);

        click(publish, R.id.merge_bottom_two_btn_tv_right);
        assertEquals("请输入内容", toast());
        assertEquals(1, rows("reviews", "movieId", "m2").size());

        type(publish, R.id.fg_publish_movie_comment_et_content, "  Funny from start to end  ");
        tapStar(publish.findViewById(R.id.fg_publish_movie_comment_starView), 3, 0.4f);
        RecyclerView grid = publish.findViewById(R.id.fg_publish_movie_comment_rv);
        grid.getChildAt(0).findViewById(R.id.item_image_grid_circle_corner_iv).performClick();
        pickPicture(publish);

        click(publish, R.id.merge_bottom_two_btn_tv_right);
        waitFor(() -> rows("reviews", "movieId", "m2").size() == 2);
        // The content is looked up without the spaces typed around it, so the lookup finds nothing
        // if the spaces are kept.
        Map<String, Object> review = rows("reviews", "content", "Funny from start to end").get(0);
        // Touching star index 3 at 0.4 of its width gives 3.5: the three full stars before it plus
        // a half.
        assertEquals(3.5, ((Number) review.get("starRating")).doubleValue(), 0);
        assertEquals("1002", review.get("userId"));
        assertEquals(1, ((List<?>) review.get("images")).size());
        // Advances the main looper three seconds, so a finish posted with a delay after publishing
        // can run before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(publish.isFinishing());
        result(detail, publish);
        waitFor(() -> screenText(detail).contains("Funny from start to end"));
        assertTrue(screenText(detail).contains("Funny from start to end"));
    }

    /** Touches the given star (0-4) of a rating bar at a fraction of its width. */
    static void tapStar(ViewGroup bar, int star, float fraction) {
        View s = bar.getChildAt(star);
        // x is in the bar's coordinates. A star at left 100 with width 50 and fraction 0.4 gives x
        // = 120; y stays at 5.
        float x = s.getLeft() + s.getWidth() * fraction;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0);
        // Down and up share one timestamp and position, so the bar sees a tap at a single point
        // with no drag.
        bar.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0);
        bar.dispatchTouchEvent(up);
    }
}
