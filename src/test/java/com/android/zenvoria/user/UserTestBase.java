/*
 * Gives the user tests a signed-in app set up the way the app would have it: a backend session
 * stored in preferences and the user's details logged in to SessionManager. Chat state and
 * FileProvider's cached roots are cleared around each test so that one test's state cannot leak
 * into the next. All backend work goes through call, a synchronous JSON post to ApiUrls.baseUrl,
 * which session and signIn build on. The launch helper starts from AdActivity and waits out its
 * delay to reach the main screen. The click helpers settle the main looper after each action, so
 * later checks see its effects.
 */
package com.android.zenvoria.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.activity.AdActivity;
import com.android.zenvoria.permission.PermissionUtil;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.utils.UserPrefs;

import com.tencent.imsdk.TIMManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** Sign-in stored as the app stores it after its sign-in, and small user actions for the user tests. */
public abstract class UserTestBase extends AppTestBase {

    /**
     * Session id of the user signed in by signIn; tests pass it to call to act as that user.
     */
    protected String sid;

    @Before
    public void resetChat() {
        // Clears chat manager state from earlier tests, such as a logged-in user or stored
        // conversations.
        TIMManager.reset();
    }

    /** FileProvider keeps its roots (a test's temp dirs) in a static cache that outlives the test. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection. Clearing it before and
        // after each test means no test resolves files against roots left by another.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected void signIn(String mobile, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The session is stored before SessionManager.login, so the app and the details call use
        // the same session. Because the details are fetched with that session, they are the
        // signed-in user's own.
        sid = session(mobile, password);
        UserPrefs.setSessionId(app, sid);
        SessionManager.login(app, UserDetail.fromJson(call("UserDetails", sid, "{}")));
    }

    /** A backend session signed in as the given user (another user's phone). */
    protected static String session(String mobile, String password) throws Exception {
        // Makes two calls. Session with an empty session id returns a new id in field s, and
        // UserLogin then binds that id to the user. The login reply is not read, so bad
        // credentials give back a session that is not signed in, and the failure only shows at
        // later calls.
        String s = new JSONObject(call("Session", "", "{}")).getString("s");
        call("UserLogin", s, new JSONObject().put("mobile", mobile).put("password", password).toString());
        return s;
    }

    protected static String call(String ns, String sid, String q) throws Exception {
        // Wraps the request as n, s and q. ns and sid go between quotes unescaped and q is
        // inserted raw, so q must already be valid JSON. Example: UserDetails with session abc and
        // q {} posts an object with n UserDetails, s abc and q as an empty object. The call blocks
        // until the reply body is read and returned as text.
        String body = "{\"n\":\"" + ns + "\",\"s\":\"" + sid + "\",\"q\":" + q + "}";
        return new OkHttpClient().newCall(new okhttp3.Request.Builder().url(ApiUrls.baseUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
    }

    /** The app started from the launcher with the stored session (past its ad, on a later run), on its Mine tab. */
    protected Activity mine(String name) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the required permissions and marking the first launch done means the launch
        // does not stop on permission requests and does not take the first-launch path.
        shadowOf(app).grantPermissions(PermissionUtil.REQUIRED_PERMISSIONS);
        UserPrefs.setFirstLaunch(app, false);
        Activity ad = Robolectric.buildActivity(AdActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(app, AdActivity.class.getName())).setup().get();
        // The chat login happens during the ad, so the test waits for it before letting the ad's
        // time pass.
        waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        // Advances the main looper by seven seconds so the ad's delayed move to the main screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Activity main = next(ad);
        main.findViewById(R.id.act_main_bottomBar_mine).performClick();
        waitFor(() -> screenText(main).contains(name));
        return main;
    }

    /** A screen of the app that opens the one under test through ActivityNavigator. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected Map<String, Object> row(String table, String id) {
        // Ids are compared as strings, so numeric and text ids in the backend both match. Returns
        // the first matching row, or null when there is none.
        for (Map<String, Object> r : backend.table(table)) if (id.equals(String.valueOf(r.get("id")))) return r;
        return null;
    }

    protected static void click(Activity a, int id) throws InterruptedException {
        // Every click settles afterwards, so the next check sees what the click started.
        a.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }


    /** Starts the screen that the given one asked for. */
    protected static Activity opened(Activity from) throws InterruptedException {
        // Waits until the screen has asked to start another, which covers starts that only happen
        // after a reply.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Hands the result that the given screen finished with to the screen that opened it. */
    protected static void result(Activity opener, Activity done) throws InterruptedException {
        // Passes the finished screen's result code and data to the opener, as returning from it
        // would, then settles.
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Lays a list out and clicks a view (by id, or the row itself for 0) of one of its rows. */
    protected static void clickRow(Activity a, int listId, int position, int viewId) throws InterruptedException {
        // The list is laid out on a 1080 by 1920 area first so the row has a view holder;
        // positions beyond that area have none.
        RecyclerView list = a.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        settle();
    }
}
