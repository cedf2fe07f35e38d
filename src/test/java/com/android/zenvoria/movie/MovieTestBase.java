/*
 * Gives the movie tests helpers that reach the backend over HTTP and drive Robolectric screens.
 * Every backend request goes through call(), which wraps a namespace, a session id and a JSON
 * query into one posted body. startSession and signIn then store the answers where the app reads
 * them. host() yields a plain activity to launch from, opened() and result() play the start and
 * finish of each screen, and row() finds list rows by their text. Pictures and devicePicture put a
 * single image in the media store for the gallery that pickPicture drives.
 */
package com.android.zenvoria.movie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.permission.PermissionUtil;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.utils.AppInfoCache;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.utils.UserPrefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** Sign-in stored as the app stores it, and small user actions shared by the movie tests. */
public abstract class MovieTestBase extends AppTestBase {

    /** Opens a session at the backend and stores it as the app's start screen does. */
    protected static String startSession() throws Exception {
        // A Session answer carries the new session id in its s field. The same id goes into
        // AppInfoCache through setUserId and into UserPrefs, so both readers see it.
        String sid = new JSONObject(call("Session", "", "{}")).getString("s");
        AppInfoCache.setUserId(sid);
        UserPrefs.setSessionId(RuntimeEnvironment.getApplication(), sid);
        return sid;
    }

    /** Signs in at the backend and stores session and user as the app does after its sign-in. */
    protected void signIn(String mobile, String password) throws Exception {
        String sid = startSession();
        // The login answer is ignored. The UserDetails call under the same session then fetches
        // the user, which SessionManager.login records as the app's current user.
        call("UserLogin", sid, new JSONObject().put("mobile", mobile).put("password", password).toString());
        SessionManager.login(RuntimeEnvironment.getApplication(), UserDetail.fromJson(call("UserDetails", sid, "{}")));
    }

    /** What another user does on their own device: one call at the backend under their sign-in. */
    protected static String callAs(String mobile, String password, String ns, String q) throws Exception {
        // Unlike startSession, nothing is stored on the device, so the app under test keeps its
        // own session while this call acts for another user.
        String sid = new JSONObject(call("Session", "", "{}")).getString("s");
        call("UserLogin", sid, new JSONObject().put("mobile", mobile).put("password", password).toString());
        return call(ns, sid, q);
    }

    private static String call(String ns, String sid, String q) throws Exception {
        // The body is joined as text. ns and sid must hold no quote characters, and q must already
        // be valid JSON, since it goes in unquoted. For example, call("Session", "", "{}") posts
        // {"n":"Session","s":"","q":{}}.
        String body = "{\"n\":\"" + ns + "\",\"s\":\"" + sid + "\",\"q\":" + q + "}";
        // The call blocks the calling thread, a new OkHttpClient is built each time, and the whole
        // answer body comes back as a string.
        return new OkHttpClient().newCall(new okhttp3.Request.Builder().url(ApiUrls.baseUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
    }

    /** A screen of the app that opens the one under test through ActivityNavigator. */
    protected static Activity host() {
        // Built through create, start and resume, so activities it starts are recorded by its
        // shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen that the given one asked for, once it asked. */
    protected static Activity opened(Activity from) throws InterruptedException {
        // Polls until the shadow records a started intent, then hands over to next, inherited from
        // AppTestBase.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Hands the result that the given screen finished with to the screen that opened it. */
    protected static void result(Activity opener, Activity done) throws InterruptedException {
        // The finished screen's own intent serves as the request intent, and the code and data it
        // set before finishing are passed along. settle() then lets the opener handle them.
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Clicks the shown list row (a child of a RecyclerView) whose texts hold the given text. */
    protected static void clickRow(Activity a, String text) throws InterruptedException {
        row(a, text).performClick();
        settle();
    }

    protected static View row(Activity a, String text) {
        // Searches from the window's decor view. When nothing matches, the failure message carries
        // the whole screen text.
        View row = row(a.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no row with " + text + " in\n" + screenText(a));
        return row;
    }

    private static View row(View v, String text) {
        // Hidden or gone branches are skipped, and a view that is not a group holds no rows, so
        // both end the search there.
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            // Only a direct child of a RecyclerView counts as a row. A matching child is returned
            // before its own children are searched, so the outermost match wins, and the first one
            // in child order.
            if (g instanceof RecyclerView && texts(c).contains(text)) return c;
            View r = row(c, text);
            if (r != null) return r;
        }
        return null;
    }

    private static String texts(View v) {
        // Each TextView adds its text plus a newline, so texts of separate views stay on separate
        // lines. Other views that are not groups add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The device's picture store as the gallery reads it: one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so devicePicture can set it before Robolectric creates the provider.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Whatever uri, projection or selection is asked for, the cursor has one row: id 1 and
            // the stored path in _data.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{1L, path});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts one picture on the device and lets the app use the camera and storage. */
    protected static void devicePicture() throws Exception {
        File picture = File.createTempFile("stub", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Pictures.path = picture.getPath();
        // Registers the provider under the media authority that MediaStore uris use, so gallery
        // queries reach Pictures.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        // Grants PermissionUtil.CAMERA_PERMISSIONS up front, so the app finds them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.CAMERA_PERMISSIONS);
    }

    /** In the gallery that the given screen opened: picks the device's picture and confirms. */
    protected static void pickPicture(Activity opener) throws InterruptedException {
        Activity gallery = opened(opener);
        GridView grid = gallery.findViewById(R.id.fg_gallery_gridview);
        // Waits for at least two cells, since the click goes to index 1, not index 0.
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).performClick();
        click(gallery, R.id.fg_gallery_ok_tv);
        // The result is handed back only once the gallery has called finish, so result() reads the
        // code and data it set.
        waitFor(gallery::isFinishing);
        result(opener, gallery);
    }

    protected static void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Reads only the latest toast, so a test must check it right after the action that shows it.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }


    /**
     * Both sides are compared through String.valueOf, so the number 1001 and the text "1001"
     * match. A missing key matches only a null value, since both become "null".
     */
    protected List<Map<String, Object>> rows(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : backend.table(table)) if (String.valueOf(value).equals(String.valueOf(r.get(key)))) out.add(r);
        return out;
    }
}
