/*
 * Exercises the splash screen (AdActivity) as a launcher intent starts it: it requests
 * permissions, obtains a session id and device token, then after a delay opens the guide on a
 * first run or main on later runs. splash() builds and sets up the activity, and answer() feeds
 * the last permission request back with one result for every permission. laterRunSplash() writes
 * preferences and grants permissions before the build, because the splash reads them while
 * starting up. Delay-based routing is checked by idling the main looper for 7 s of simulated time.
 */
package com.android.zenvoria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.StartApp;
import com.android.zenvoria.activity.AdActivity;
import com.android.zenvoria.activity.GuideActivity;
import com.android.zenvoria.activity.MainActivity;
import com.android.zenvoria.permission.PermissionUtil;
import com.android.zenvoria.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The cold start (AdActivity) and the guide. */
public class AppStartTest extends AppTestBase {

    private static ActivityController<AdActivity> splash() {
        Application app = RuntimeEnvironment.getApplication();
        // The MAIN action with the LAUNCHER category gives AdActivity the same intent a
        // home-screen launch would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, AdActivity.class.getName());
        // setup() runs create, start and resume, so the permission request already exists when
        // this returns.
        return Robolectric.buildActivity(AdActivity.class, launcher).setup();
    }

    private static Activity launch() {
        return splash().get();
    }

    /** Answers the permission dialog a second after it was shown (a faster denial counts as "never ask again"). */
    private static void answer(Activity ad, int result) throws InterruptedException {
        // Thread.sleep lets real wall-clock time pass, which idling the looper would not advance.
        Thread.sleep(800);
        ShadowActivity.PermissionsRequest asked = shadowOf(ad).getLastRequestedPermission();
        // Every requested permission gets the same result, sized to the request so the arrays
        // match.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        ad.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coldStartAsksPermissionsGetsSessionAndOpensGuideOnFirstRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity ad = launch();
        // All required permissions are requested together in a single request.
        assertEquals(PermissionUtil.REQUIRED_PERMISSIONS.length, shadowOf(ad).getLastRequestedPermission().requestedPermissions.length);
        // The grant is also applied to the shadow application, so later permission checks agree
        // with the granted result passed to the callback.
        shadowOf(app).grantPermissions(PermissionUtil.REQUIRED_PERMISSIONS);
        answer(ad, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> !UserPrefs.getSessionId(app).isEmpty());
        assertFalse(UserPrefs.getSessionId(app).isEmpty());
        assertFalse(UserPrefs.getDeviceToken(app).isEmpty());
        // The only activity started before the delay is the system permission request; the null
        // that follows shows the guide has not opened yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(ad).getNextStartedActivity().getAction());
        assertNull(shadowOf(ad).getNextStartedActivity());
        // 7 s of looper time covers the splash delay, after which the guide opens and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(next(ad) instanceof GuideActivity);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void firstDenialAsksOnceMore() throws Exception {
        Activity ad = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(ad).getLastRequestedPermission();
        answer(ad, PackageManager.PERMISSION_DENIED);
        // A denial leads to a new request object, and the splash stays open.
        assertNotSame(first, shadowOf(ad).getLastRequestedPermission());
        assertFalse(ad.isFinishing());
    }

    /** A later run: the guide was seen, a session is stored and the permissions are granted. */
    private static ActivityController<AdActivity> laterRunSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // The first-launch flag, session id and granted permissions are all set before splash()
        // builds the activity.
        UserPrefs.setFirstLaunch(app, false);
        UserPrefs.setSessionId(app, "stored");
        shadowOf(app).grantPermissions(PermissionUtil.REQUIRED_PERMISSIONS);
        return splash();
    }

    @Test
    public void laterRunWithStoredSessionOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity ad = laterRunSplash().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(next(ad) instanceof MainActivity);
        // The stored session id is kept, not replaced, when main opens.
        assertEquals("stored", UserPrefs.getSessionId(app));
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<AdActivity> splash = laterRunSplash();
        // Back is pressed and the activity destroyed before its delay runs, so the 7 s idle must
        // start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void guideLastPageEntersMainAndIsNotShownAgain() throws Exception {
        // launchToMain passes through the guide, which clears the first-launch flag.
        Activity main = StartApp.Launch.launchToMain();
        assertTrue(main instanceof MainActivity);
        assertFalse(UserPrefs.isFirstLaunch(main));
    }

    @Test
    public void guideEarlierPagesDoNotLeave() {
        Activity guide = startActivity(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.activity_guide_viewPager);
        // The pager holds GuideActivity.PAGE_COUNT pages, and a tap on the first page's image
        // neither navigates nor finishes.
        assertEquals(GuideActivity.PAGE_COUNT, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.fragment_guide_img).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }
}
