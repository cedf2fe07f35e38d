/*
 * Robolectric base for app tests. Before each test it starts a BackendServer, points
 * ApiUrls.baseUrl at it and clears the cached user id and API client; after each test it stops the
 * server. The static helpers drive the main looper so that answers posted to it get handled, start
 * the activity another activity asked for, and dump a screen's visible texts for checks.
 */
package com.android.zenvoria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.AppInfoCache;
import com.zenvoria.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on localhost for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The server of the running test, which subclasses can reach.
     */
    protected BackendServer backend;
    /** One port for the whole JVM: the app keeps addresses built from the base URL in statics. */
    private static int port;

    @Before
    public void startBackend() throws Exception {
        // On the first test port still holds Java's default 0; later tests pass the port the first
        // server got, so the address stays the same.
        backend = BackendServer.start(port);
        port = backend.port();
        // Set before any request is built, so this test's calls go to the local server.
        ApiUrls.baseUrl = backend.url();
        // Clears the cached user id so that no test inherits one from the test before.
        AppInfoCache.setUserId(null);
        // the client singleton keeps the first test's application
        ApiClient.instance = null;
    }

    @After
    public void stopBackend() {
        // Stopped after every test, so the next test's start can bind the same port again.
        backend.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 2000 times, about 20 seconds of sleeps plus idling, and returns quietly
        // when time runs out, so callers cannot assume the condition holds.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            // idle runs the tasks already posted to the main looper; the sleep gives the network
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle handles whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers of requests in flight arrive. */
    protected static void settle() throws InterruptedException {
        // A fixed 30 rounds, about 300 ms of sleep, with no condition that ends them early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the given one asked for last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the started list, so a second call gives the
        // one after it, or null.
        return intent == null ? null : startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity startActivity(Intent intent) {
        try {
            // The intent must name an explicit component, whose class is loaded here by name.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, so the returned activity
            // is already on screen.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the screen shows, one line each, indented by depth. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts print nothing; a text three levels below the decor view is printed after six
        // spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in index order at one level deeper.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
