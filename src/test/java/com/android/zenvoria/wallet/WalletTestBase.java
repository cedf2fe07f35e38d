/*
 * Gives the wallet and red packet tests a signed-in user and small UI actions on top of
 * AppTestBase. signIn talks to the backend directly over HTTP, then stores the session id and user
 * details where the app reads them, so every later screen starts already signed in. The actions
 * click or type on real views and then call settle, so queued work runs before the next step.
 * Screen changes are followed with next, opened and result, and backend rows are read straight
 * from backend.table.
 */
package com.android.zenvoria.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.activity.MainActivity;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.pay.view.VirtualKeyboardView;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.utils.UserPrefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** Sign-in stored as the app stores it, and small user actions shared by the wallet and red packet tests. */
public abstract class WalletTestBase extends AppTestBase {

    /** Signs in at the backend and stores session and user as the app does after its sign-in. */
    protected void signIn(String mobile, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Order matters: a session id is fetched first and stored in UserPrefs. The login and
        // details calls then carry that same id.
        String sid = new JSONObject(call("Session", "", "{}")).getString("s");
        UserPrefs.setSessionId(app, sid);
        call("UserLogin", sid, new JSONObject().put("mobile", mobile).put("password", password).toString());
        SessionManager.login(app, UserDetail.fromJson(call("UserDetails", sid, "{}")));
    }

    private static String call(String ns, String sid, String q) throws Exception {
        // Builds the envelope with n as the call name, s as the session and q as raw JSON, for
        // example {"n":"Session","s":"","q":{}}. sid is inserted unescaped, q must already be
        // valid JSON, and the call runs synchronously on the test thread.
        String body = "{\"n\":\"" + ns + "\",\"s\":\"" + sid + "\",\"q\":" + q + "}";
        return new OkHttpClient().newCall(new okhttp3.Request.Builder().url(ApiUrls.baseUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
    }

    /** The app's main screen on the given tab of its bottom bar. */
    protected static Activity main(int tab) throws InterruptedException {
        // A fresh MainActivity is started on every call.
        Activity main = startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, tab);
        return main;
    }

    /** Opens the screen behind the given item of the Mine tab. */
    protected static Activity mine(int item) throws InterruptedException {
        Activity main = main(R.id.act_main_bottomBar_mine);
        // Fails early on a hidden item, because performClick would still fire on it.
        org.junit.Assert.assertTrue("shown on the Mine tab", main.findViewById(item).isShown());
        click(main, item);
        return next(main);
    }

    /** A screen of the app that opens the one under test through ActivityNavigator. */
    protected static Activity host() {
        // A plain Activity taken through its setup lifecycle serves as the screen that starts the
        // one under test.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected Map<String, Object> row(String table, String id) {
        // Matches on the string form of id, so numeric ids such as 1003 and text ids such as g1
        // both work; it returns null when no row matches.
        for (Map<String, Object> r : backend.table(table)) if (id.equals(String.valueOf(r.get("id")))) return r;
        return null;
    }

    protected static void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String toast() {
        // Returns the latest toast of the whole run, which may come from an earlier step, or null
        // if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the digits on the pay password dialog's keyboard and confirms. */
    protected static void payPassword(String digits) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        VirtualKeyboardView keyboard = dialog.findViewById(R.id.dialog_pay_password_virtualKeyboardView);
        GridView grid = keyboard.getGridView();
        List<Map<String, String>> keys = keyboard.getValueList();
        // For each digit, the key list is searched for a key with that name, and the grid item at
        // that position is clicked. Positions are looked up each time rather than assumed, and a
        // digit with no key is skipped.
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < keys.size(); i++) {
                if (keys.get(i).get("name").equals(String.valueOf(c))) grid.performItemClick(null, i, i);
            }
        }
        dialog.findViewById(R.id.dialog_pay_password_tv_ok).performClick();
        settle();
    }


    /** Starts the screen that the given one asked for, after waiting for the request. */
    protected static Activity opened(Activity from) throws InterruptedException {
        // The click may post the start request later, so the test waits for it before next starts
        // the screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Hands the result that the given screen finished with to the screen that opened it. */
    protected static void result(Activity opener, Activity done) throws InterruptedException {
        // Delivers the finished screen's result code and data to the opener as Android would;
        // settle then lets the opener act on them.
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }
}
