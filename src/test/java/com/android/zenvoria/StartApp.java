/*
 * Runs one JUnit test method from main and turns its outcome into the exit code. The test
 * cold-starts the app at AdActivity against a local BackendServer, waits for a session id, lets
 * the ad's time pass, steps through GuideActivity when it appears, and expects to reach
 * MainActivity. Once MainActivity's movie list has filled, the screen text is printed.
 */
package com.android.zenvoria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.zenvoria.activity.AdActivity;
import com.android.zenvoria.activity.GuideActivity;
import com.android.zenvoria.activity.MainActivity;
import com.android.zenvoria.permission.PermissionUtil;
import com.android.zenvoria.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command: launches the app as the launcher would (AdActivity) against the backend
 * stand-in, follows it to the main screen and prints what the main screen shows.
 */
public class StartApp {

    public static void main(String[] args) {
        // Request.method runs only launch, so AppTestBase's Robolectric runner, @Before and @After
        // apply just as in a test run.
        Result result = new JUnitCore().run(Request.method(Launch.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 on success and 1 on any failure, after each failure's stack trace has
        // gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A nested test class, so that main can name it while launchToMain stays open to other tests.
     */
    public static class Launch extends AppTestBase {

        /** Cold start: grants the asked permissions, waits out the ad, passes the guide on a first run. */
        public static Activity launchToMain() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Granted before the activity is built, so its permission checks already find them
            // held.
            shadowOf(app).grantPermissions(PermissionUtil.REQUIRED_PERMISSIONS);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, AdActivity.class.getName());
            Activity ad = Robolectric.buildActivity(AdActivity.class, launcher).setup().get();
            // The session id in UserPrefs becomes non-empty once the session answer has been
            // stored.
            waitFor(() -> !UserPrefs.getSessionId(app).isEmpty());
            // Moves the main looper's clock on by seven seconds, so tasks posted with delays up to
            // that run with no real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            // Whatever AdActivity started is built next; the code expects GuideActivity or
            // MainActivity.
            Activity next = next(ad);
            if (next instanceof GuideActivity) {
                ViewPager pager = next.findViewById(R.id.activity_guide_viewPager);
                // Jumps to the last page without smooth scrolling, and the idle lets the pager lay
                // that page out.
                pager.setCurrentItem(GuideActivity.PAGE_COUNT - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // Clicks the image on every page child, because a ViewPager's child order need
                    // not follow page positions.
                    pager.getChildAt(i).findViewById(R.id.fragment_guide_img).performClick();
                }
                // The guide's click started the next screen, which is taken up the same way.
                next = next(next);
            }
            return next;
        }

        @Test
        public void launch() throws Exception {
            final Activity main = launchToMain();
            // A null next, when nothing was started, also fails here, with null in the message.
            if (!(main instanceof MainActivity)) {
                throw new AssertionError("did not reach the main screen: " + main);
            }
            final RecyclerView movies = main.findViewById(R.id.fg_movie_news_rv_movie);
            // Waits until the movie list has rows and the screen shows Star Voyage; waitFor gives
            // up quietly at its limit, and the text is printed either way.
            waitFor(() -> movies.getChildCount() > 0 && screenText(main).contains("Star Voyage"));
            System.out.println(screenText(main));
        }
    }
}
