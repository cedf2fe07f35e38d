/*
 * Signs a user in by posting the same three backend calls the app makes, then stores the outcome
 * where the app keeps it: the session id in UserPrefs and the user details in SessionManager.
 * Subclasses call signIn before opening screens that need a signed-in user.
 */
package com.android.zenvoria.media;

import android.content.Context;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.utils.UserPrefs;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** Sign-in stored as the app stores it after its own sign-in. */
public abstract class MediaTestBase extends AppTestBase {

    /**
     * Call order matters. Session returns the new id in field "s", which is stored before the
     * login call. UserLogin then runs under that id, and UserDetails supplies the user for
     * SessionManager.login. The login response itself is not checked.
     */
    protected void signIn(String mobile, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String sid = new JSONObject(call("Session", "", "{}")).getString("s");
        UserPrefs.setSessionId(app, sid);
        call("UserLogin", sid, new JSONObject().put("mobile", mobile).put("password", password).toString());
        SessionManager.login(app, UserDetail.fromJson(call("UserDetails", sid, "{}")));
    }

    /**
     * Builds the JSON request envelope by concatenation, so ns and sid are inserted without
     * escaping and q must already be JSON text. For example, call("Session", "", "{}") posts
     * {"n":"Session","s":"","q":{}}. Each call runs synchronously on a new OkHttpClient and
     * returns the body text.
     */
    private static String call(String ns, String sid, String q) throws Exception {
        String body = "{\"n\":\"" + ns + "\",\"s\":\"" + sid + "\",\"q\":" + q + "}";
        return new OkHttpClient().newCall(new okhttp3.Request.Builder().url(ApiUrls.baseUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
    }
}
