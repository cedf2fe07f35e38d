/*
 * Drives the login and account screens with Robolectric, starting each test from the launched main
 * screen and checking both the app's stored preferences and the backend's tables afterwards. Small
 * helpers wrap the common moves: main() opens the Mine tab, type() fills a field, and click()
 * performs a click and then drains the main looper so posted work runs. smsCode() triggers a code
 * and reads the newly sent one back from the backend. signIn() chains these through the login
 * screen and must run before any test that reaches settings, verification or password screens,
 * since those read the signed-in user. AppTestBase's next(), waitFor() and screenText() provide
 * navigation to the just-started activity, polling and visible text.
 */
package com.android.zenvoria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.yo.umsharelibrary.SsoLoginActivity;
import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.StartApp;
import com.android.zenvoria.R;
import com.android.zenvoria.activity.MainActivity;
import com.android.zenvoria.activity.UserLoginPasswordSetActivity;
import com.android.zenvoria.activity.UserRegisterActivity;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UserRequester;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.BottomLineEditText;
import com.android.zenvoria.view.MenuItemEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Sign-in, phone, passwords and settings, each from the app's main screen against the backend stand-in. */
public class LoginJobsTest extends AppTestBase {
    /**
     * The preference and token checks read through the application context, so the assertions do
     * not depend on which activity is still alive.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does and opens the Mine tab. */
    private static Activity main() throws Exception {
        Activity main = StartApp.Launch.launchToMain();
        // The Mine tab holds the signed-out row (fg_mine_ll_login_not) that signIn() and the login
        // tests click to reach the login screen.
        click(main, R.id.act_main_bottomBar_mine);
        return main;
    }

    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        // BottomLineEditText wraps an inner EditText, so text has to go to getCurEditText(); any
        // other id is cast straight to EditText, and a different view type throws
        // ClassCastException here.
        EditText e = v instanceof BottomLineEditText ? ((BottomLineEditText) v).getCurEditText() : (EditText) v;
        e.setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs everything the click posted, so toasts, dialogs and started
        // activities are visible to the next line; replies that arrive later still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Only the most recent toast is returned, so after two toasts an assertion sees the
        // second.
        return ShadowToast.getTextOfLatestToast();
    }

    private Map<String, Object> user(String id) {
        // Linear scan of the backend's users rows by id, returning null when none matches; callers
        // call get() on the result directly, so a missing user ends in NullPointerException.
        for (Map<String, Object> u : backend.table("users")) if (id.equals(u.get("id"))) return u;
        return null;
    }

    /** Sends an SMS code from the screen and types the one the backend sent. */
    private void smsCode(Activity a, int phone, int send, int code, String mobile) throws InterruptedException {
        // The previous code is captured first so that the wait below ends only on a newly sent
        // code; if the same number already has a code, a plain non-null check would pass at once
        // on the stale one.
        String before = backend.lastSmsCode(mobile);
        type(a, phone, mobile);
        click(a, send);
        // The backend records a code only after the app's request reaches it, so this polls rather
        // than checking once.
        waitFor(() -> backend.lastSmsCode(mobile) != null && !backend.lastSmsCode(mobile).equals(before));
        type(a, code, backend.lastSmsCode(mobile));
    }

    /** Signs in through the app's login screen, opened from the Mine tab. */
    private void signIn(Activity main, String mobile) throws InterruptedException {
        click(main, R.id.fg_mine_ll_login_not);
        Activity login = next(main);
        smsCode(login, R.id.fg_user_login_et_phone, R.id.fg_user_login_btn_code, R.id.fg_user_login_et_code, mobile);
        click(login, R.id.fg_user_login_btn_ok);
        // Success is recognised by a non-empty stored user id, which assumes no one is signed in
        // yet in this test.
        waitFor(() -> !UserPrefs.getUserId(app).isEmpty());
    }

    private Activity openSet(Activity main) {
        click(main, R.id.fg_mine_fl_set);
        return next(main);
    }

    @Test
    public void signInByPhoneAndSmsCode() throws Exception {
        Activity main = main();
        click(main, R.id.fg_mine_ll_login_not);
        Activity login = next(main);
        assertEquals("UserLoginActivity", login.getClass().getSimpleName());
        // Passing the screen text as the message shows what was on screen if either the
        // code-button label or the login label is missing.
        assertTrue(screenText(login), screenText(login).contains("获取验证码") && screenText(login).contains("登录"));
        type(login, R.id.fg_user_login_et_phone, "");
        // An empty phone is rejected at the code button; the 7-digit number two steps later is
        // rejected at the OK button; both are checked through toasts.
        click(login, R.id.fg_user_login_btn_code);
        assertEquals("请输入手机号", toast());
        type(login, R.id.fg_user_login_et_phone, "1380000");
        click(login, R.id.fg_user_login_btn_ok);
        assertEquals("请输入11位手机号", toast());

        smsCode(login, R.id.fg_user_login_et_phone, R.id.fg_user_login_btn_code, R.id.fg_user_login_et_code, "13800000001");
        TextView codeButton = login.findViewById(R.id.fg_user_login_btn_code);
        // While the countdown runs, the code button is disabled and its label ends with the resend
        // suffix.
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().endsWith("秒后重发"));
        // Idling 61 s of looper time runs the countdown to its end, after which the original label
        // is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton.getText().toString());
        String code = backend.lastSmsCode("13800000001");
        // Prefixing "x" makes the code wrong while keeping the real one for the retry, so the
        // error toast and the still-empty token can be checked first.
        type(login, R.id.fg_user_login_et_code, "x" + code);
        click(login, R.id.fg_user_login_btn_ok);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        assertTrue(AppUtils.isTokenEmpty(app));

        type(login, R.id.fg_user_login_et_code, code);
        click(login, R.id.fg_user_login_btn_ok);
        // A successful login finishes the login screen; the id, name and phone checked next are
        // the backend's values for user 1001.
        waitFor(login::isFinishing);
        assertEquals("1001", UserPrefs.getUserId(app));
        assertEquals("Alice", UserPrefs.getUserName(app));
        assertEquals("13800000001", UserPrefs.getLoginPhone(app));
        // The Mine tab updates after the login screen closes, so the signed-in row is awaited
        // before the signed-out row is checked as hidden.
        waitFor(() -> main.findViewById(R.id.fg_mine_ll_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fg_mine_ll_login_not).getVisibility());
    }

    @Test
    public void signInThroughAnotherAppComesBackSignedOut() throws Exception {
        Activity main = main();
        click(main, R.id.fg_mine_ll_login_not);
        Activity login = next(main);
        click(login, R.id.fg_user_login_ic_wechat);
        // With no WeChat package installed, tapping the icon only shows a toast and starts
        // nothing.
        assertEquals("您还没有安装微信", toast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm in the shadow package manager makes the second
        // tap take the WeChat path.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        click(login, R.id.fg_user_login_ic_wechat);
        // Robolectric records the started-for-result intent without running it, so the SSO
        // activity is built by hand from that intent below.
        org.robolectric.shadows.ShadowActivity.IntentForResult sso = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SsoLoginActivity.class.getName(), sso.intent.getComponent().getClassName());
        // Built with the same intent, SsoLoginActivity finishes during setup; its result code and
        // data are then handed back to the login screen through receiveResult.
        Activity other = Robolectric.buildActivity(SsoLoginActivity.class, sso.intent).setup().get();
        assertTrue(other.isFinishing());
        shadowOf(login).receiveResult(sso.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After that result, no token is stored and the login screen stays open.
        assertTrue(AppUtils.isTokenEmpty(app));
        assertFalse(login.isFinishing());
    }

    @Test
    public void verifyPhoneThenChangeIt() throws Exception {
        Activity main = main();
        signIn(main, "13800000002");
        Activity set = openSet(main);
        assertTrue(screenText(set).contains("13800000002"));
        click(set, R.id.fg_set_fl_phone);
        Activity verify = next(set);
        // The verify screen is prefilled with the signed-in mobile number.
        assertEquals("13800000002", ((BottomLineEditText) verify.findViewById(R.id.fragment_verify_et_phone)).getText());
        assertTrue(screenText(verify), screenText(verify).contains("获取验证码") && screenText(verify).contains("确定"));
        smsCode(verify, R.id.fragment_verify_et_phone, R.id.fragment_verify_tv_code, R.id.fragment_verify_et_code, "13800000002");
        String code = backend.lastSmsCode("13800000002");
        type(verify, R.id.fragment_verify_et_code, "x" + code);
        // A wrong code leaves the verify screen open; only the correct one below finishes it and
        // starts the change screen.
        click(verify, R.id.fragment_verify_tv_ok);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(verify.isFinishing());
        type(verify, R.id.fragment_verify_et_code, code);
        click(verify, R.id.fragment_verify_tv_ok);
        waitFor(verify::isFinishing);

        // The change screen uses the same field and button ids as the verify screen, so smsCode
        // drives it with the new number.
        Activity change = next(verify);
        smsCode(change, R.id.fragment_verify_et_phone, R.id.fragment_verify_tv_code, R.id.fragment_verify_et_code, "13900000005");
        click(change, R.id.fragment_verify_tv_ok);
        waitFor(change::isFinishing);
        // The new number has to reach the stored preferences, backend row 1002 and the settings
        // screen, which is still open.
        assertEquals("13900000005", UserPrefs.getUserPhone(app));
        assertEquals("13900000005", user("1002").get("mobile"));
        assertTrue(screenText(set).contains("13900000005"));
    }

    @Test
    public void passwordSetGoesThroughPhoneVerification() throws Exception {
        Activity main = main();
        signIn(main, "13800000002");
        Activity set = openSet(main);
        click(set, R.id.fg_set_fl_pw);
        Activity pw = next(set);
        assertTrue(screenText(pw).contains("立即设置"));
        // The row with this id opens phone verification before any password editing.
        click(pw, R.id.layout_mine_menu_item_padtop_layout);
        Activity verify = next(pw);
        // Here a 9-digit number is rejected at the code button itself.
        type(verify, R.id.fragment_verify_et_phone, "138000000");
        click(verify, R.id.fragment_verify_tv_code);
        assertEquals("请输入11位手机号", toast());
        smsCode(verify, R.id.fragment_verify_et_phone, R.id.fragment_verify_tv_code, R.id.fragment_verify_et_code, "13800000002");
        click(verify, R.id.fragment_verify_tv_ok);
        waitFor(verify::isFinishing);
        // The edit screen is only checked by its class name and an editType of 0; it is never
        // launched.
        Intent edit = shadowOf(verify).getNextStartedActivity();
        assertEquals("com.android.zenvoria.activity.PasswordTradeEditActivity", edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("editType", -1));
    }

    @Test
    public void verifyIdentity() throws Exception {
        Activity main = main();
        signIn(main, "13800000002");
        // The identity screen is opened directly through ActivityNavigator, not through a menu
        // path.
        ActivityNavigator.openVerifyIdentityInfo(main);
        Activity id = next(main);
        click(id, R.id.fg_verify_identity_tv_btn);
        // Submitting with empty fields shows the name-hint string resource as a toast.
        assertEquals(app.getString(R.string.name_hint_tip), toast());
        ((MenuItemEditText) id.findViewById(R.id.fg_verify_identity_info_name)).setContent("Bob Lee");
        ((MenuItemEditText) id.findViewById(R.id.fg_verify_identity_info_account)).setContent("310101199602110011");
        // With both fields filled, the submit reaches the backend; afterwards the local
        // authenticated flag and the realname in row 1002 must both be set.
        click(id, R.id.fg_verify_identity_tv_btn);
        waitFor(id::isFinishing);
        assertTrue(UserPrefs.isAuthenticated(app));
        assertEquals("Bob Lee", user("1002").get("realname"));
    }

    @Test
    public void messageAlertsSwitchIsStoredByBackend() throws Exception {
        Activity main = main();
        signIn(main, "13800000002");
        Activity set = openSet(main);
        click(set, R.id.fg_set_fl_msg);
        Activity msg = next(set);
        // One tap turns alerts off; the wait covers the backend round trip, and the row value is
        // read through Number so any numeric type equal to 0 passes.
        click(msg, R.id.fg_new_msg_set_iv_news);
        waitFor(() -> !UserPrefs.isNotificationOn(app));
        assertFalse(UserPrefs.isNotificationOn(app));
        assertEquals(0, ((Number) user("1002").get("notificationSwitch")).intValue());
    }

    @Test
    public void settingsPagesAndRating() throws Exception {
        Activity main = main();
        Activity set = openSet(main);
        // No one signs in during this test, so the logout row is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.fg_set_fl_logout).getVisibility());
        click(set, R.id.fg_set_fl_app_store);
        Intent market = shadowOf(set).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        click(set, R.id.fg_set_fl_agreement);
        Activity web = next(set);
        assertEquals("com.android.zenvoria.activity.WebCommonActivity", web.getClass().getName());
        assertTrue(screenText(web).contains("用户协议"));
        assertEquals("http://app.example/#/agreement", web.getIntent().getStringExtra("url"));
        // The about-us screen is checked only by its title text.
        click(set, R.id.fg_set_fl_about_us);
        assertTrue(screenText(next(set)).contains("关于我们"));
    }

    @Test
    public void signOut() throws Exception {
        Activity main = main();
        signIn(main, "13800000001");
        Activity set = openSet(main);
        click(set, R.id.fg_set_fl_logout);
        // Logout asks for confirmation first, and the dialog's bottom-right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_icon_tv_bottom_right).performClick();
        waitFor(set::isFinishing);
        assertTrue(AppUtils.isTokenEmpty(app));
        assertTrue(set.isFinishing());
        // The backend ended the session: a user request is refused now.
        final String[] answer = {null};
        // A new requester on the ApiClient instance asks for user details after logout; the
        // anonymous callback writes into the one-element array so the lambda below can poll it.
        new UserRequester(ApiClient.getInstance(app)).requestUserDetails(false, null, new LoginCallback() {
            @Override
            public void onResponse(Object response) {
                answer[0] = ((ApiResponse) response).message;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("请先登录", answer[0]);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fg_mine_ll_login_not).getVisibility());
        // The Mine tab must be back in its signed-out form, without the previous user's name.
        assertTrue(screenText(main), !screenText(main).contains("Alice") && screenText(main).contains("登录/注册"));
    }

    @Test
    public void otherVersionRegisterAndLoginPasswordScreens() throws Exception {
        Activity main = main();
        // The register screen is started directly, while main stays open for the signIn() later in
        // this test.
        Activity register = startActivity(new Intent(app, UserRegisterActivity.class));
        type(register, R.id.fg_user_login_et_phone, "139000000");
        click(register, R.id.fg_user_login_btn_code);
        assertEquals("请输入11位手机号", toast());
        smsCode(register, R.id.fg_user_login_et_phone, R.id.fg_user_login_btn_code, R.id.fg_user_login_et_code, "13900000007");
        click(register, R.id.fg_user_login_btn_ok);
        waitFor(() -> "13900000007".equals(UserPrefs.getLoginPhone(app)));
        // The new user is expected at index 3 of the users table, which assumes the backend starts
        // with three users.
        assertEquals("13900000007", backend.table("users").get(3).get("mobile"));
        // Three seconds of looper time let the register screen run its delayed finish, after which
        // it has started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(register.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        signIn(main, "13800000002");
        // An editType extra of 1 gives the login-password mode, whose title is checked next.
        Activity pw = startActivity(new Intent(app, UserLoginPasswordSetActivity.class).putExtra("editType", 1));
        assertTrue(screenText(pw).contains("设置登录密码"));
        type(pw, R.id.fg_password_trade_edit_et_new, "abc123");
        type(pw, R.id.fg_password_trade_edit_et_new_ensure, "abc124");
        click(pw, R.id.fg_password_trade_edit_tv_ok);
        // Mismatched entries ("abc123" and "abc124") are refused with a toast before any save.
        assertEquals("请确认新登录密码是否一致", toast());
        type(pw, R.id.fg_password_trade_edit_et_new_ensure, "abc123");
        click(pw, R.id.fg_password_trade_edit_tv_ok);
        // The success dialog appears only after the save reply, so it is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The backend stores the MD5 hex of the password, compared here with the app's own
        // AppUtils.md5Hex of "abc123".
        assertEquals(AppUtils.md5Hex("abc123"), user("1002").get("password"));
        // Another three seconds let the screen finish after the success dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(pw.isFinishing());
    }
}
