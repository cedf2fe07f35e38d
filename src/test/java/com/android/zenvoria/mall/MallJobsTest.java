/*
 * Tests the points mall on WalletTestBase's helpers, most of them starting from openMyPoints(),
 * which signs in user 1001 and opens My points from a host activity; openGood() and openPay() go
 * one and two screens further. Each test drives a screen and then checks the backend's orders,
 * users, coupons and payments rows as well as stored preferences. Replies arrive asynchronously,
 * so until() and shows() retry waitFor up to four times before the final assertion. clickText()
 * finds a view by its exact text and climbs to the nearest clickable ancestor.
 */
package com.android.zenvoria.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.PasswordSetActivity;
import com.android.zenvoria.activity.UserSignInActivity;
import com.android.zenvoria.activity.VerifyPhoneActivity;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.BottomLineEditText;
import com.android.zenvoria.wallet.WalletTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Points mall goods, orders, payment and points, against the backend and payment stand-ins. */
public class MallJobsTest extends WalletTestBase {

    @Test
    public void goodDetailExchangeCreatesAnOrder() throws Exception {
        Activity detail = openGood("Movie mug");
        // The mug costs 300 points, shown on its page and again in the confirm dialog.
        assertTrue(screenText(detail), screenText(detail).contains("300"));
        click(detail, R.id.merge_bottom_two_btn_tv_right);
        confirmDialog("300");
        payPassword("123456");
        // The order row has status 1 and coupon g5, and user 1001 goes from 600 points to 600 −
        // 300 = 300, both in the backend and in the stored preferences.
        until(() -> orders("1001").size() == 1);
        assertEquals("g5", orders("1001").get(0).get("couponId"));
        assertEquals(1, ((Number) orders("1001").get(0).get("status")).intValue());
        assertEquals(300, ((Number) row("users", "1001").get("canUseIntegral")).intValue());
        assertEquals(300, UserPrefs.getCanUseIntegral(detail));
    }

    @Test
    public void exchangeWithoutPayPasswordOpensItsSetting() throws Exception {
        // User 1002 has no pay password, so the exchange starts the password-setting screen
        // instead of the confirm dialog.
        signIn("13800000002", "secret2");
        Activity host = host();
        ActivityNavigator.openGoodDetailNormal(host, "g5");
        Activity detail = next(host);
        shows(detail, "Movie mug");
        click(detail, R.id.merge_bottom_two_btn_tv_right);
        assertEquals(PasswordSetActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The closing check expects exactly one existing order and 150 points for user 1002.
        assertTrue(orders("1002").size() == 1 && ((Number) row("users", "1002").get("canUseIntegral")).intValue() == 150);
    }

    @Test
    public void payFromBalanceRefusesWrongPasswordAndLowBalance() throws Exception {
        Activity pay = openPay();
        click(pay, R.id.merge_bottom_two_btn_tv_right);
        confirmDialog("100");
        payPassword("111111");
        // A wrong pay password and then a correct one with too little balance are each refused
        // with their own toast.
        until(() -> "支付密码错误".equals(toast()));
        click(pay, R.id.merge_bottom_two_btn_tv_right);
        confirmDialog("100");
        payPassword("123456");
        until(() -> "余额不足".equals(toast()));
        // After both refusals there is no order, and the balance is still "120.00".
        assertTrue(orders("1001").isEmpty());
        assertEquals("120.00", row("users", "1001").get("balance"));
    }

    @Test
    public void thirdPartyPayComesBackUnpaid() throws Exception {
        Activity pay = openPay();
        click(pay, R.id.layout_pay_type_choose_ali);
        click(pay, R.id.merge_bottom_two_btn_tv_right);
        confirmDialog("100");
        // With the Alipay choice the third-party flow reports failure; the order and the payment
        // row both keep status 0.
        until(() -> "\u652f\u4ed8\u5931\u8d25".equals(toast()));
        assertEquals(0, ((Number) orders("1001").get(0).get("status")).intValue());
        assertEquals(0, ((Number) backend.table("payments").get(0).get("status")).intValue());
        // unpaid: neither the points nor the stock are taken yet
        assertEquals(600, ((Number) row("users", "1001").get("canUseIntegral")).intValue());
        // The coupon's stock stays at 20, as before the payment attempt.
        assertEquals(20, ((Number) row("coupons", "g4").get("stock")).intValue());
        assertFalse(pay.isFinishing());
        click(pay, R.id.layout_pay_type_choose_wechat);
        click(pay, R.id.merge_bottom_two_btn_tv_right);
        confirmDialog("100");
        // The WeChat choice ends in a different toast, compared as an escaped string.
        until(() -> "\u8bf7\u5b89\u88c5\u6700\u65b0\u7684\u5fae\u4fe1\u5ba2\u6237\u7aef".equals(toast()));
    }

    @Test
    public void couponChoiceReturnsTheCardButNotTheSelectedOne() throws Exception {
        signIn("13800000002", "secret2");
        Activity host = host();
        // With card "o1" already selected, clicking that same card leaves the screen open.
        ActivityNavigator.openUserCardCouponsSelect(host, "o1", 7);
        Activity same = next(host);
        shows(same, "Popcorn combo");
        clickText(same, "Popcorn combo");
        assertFalse(same.isFinishing());
        ActivityNavigator.openUserCardCouponsSelect(host, "", 7);
        Activity select = next(host);
        shows(select, "Popcorn combo");
        clickText(select, "Popcorn combo");
        // With no card selected, the same click finishes with RESULT_OK and returns the card id
        // and name in the result intent.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("o1", shadowOf(select).getResultIntent().getStringExtra("cardId"));
        assertEquals("Popcorn combo", shadowOf(select).getResultIntent().getStringExtra("cardName"));
    }

    @Test
    public void myPointsShowRecordsAndRanking() throws Exception {
        Activity mine = openMyPoints();
        assertTrue(screenText(mine), screenText(mine).contains("Alice") && screenText(mine).contains("IMAX ticket"));
        // The name row opens the points records, which must list the daily sign-in entry.
        click(mine, R.id.fg_user_integral_ll_name);
        Activity records = next(mine);
        shows(records, "每日签到");
        // in the top three yesterday as well as today
        row("users", "1001").put("rankDates", new ArrayList<>(Collections.singletonList(java.time.LocalDate.now().minusDays(1).toString())));
        Activity ranking = mine(R.id.fg_mine_fl_my_score_leader_boards);
        shows(ranking, "Bob");
        shows(ranking, "每周前3名");
        String text = screenText(ranking);
        // lastIndexOf versus indexOf requires every "Alice" to come before the first "Bob"; the
        // scores 1800 and 900 and the consecutive-days line for first place must appear too.
        assertTrue(text, text.contains("每周前3名") && text.lastIndexOf("Alice") < text.indexOf("Bob")
                && text.contains("1800") && text.contains("900") && text.contains("第1名，已连续2天排行前三"));
    }

    @Test
    public void givePointsChecksAmountAndMovesThemToTheFriend() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openGiveIntegral(host, "1002");
        Activity give = next(host);
        shows(give, "600");
        type(give, R.id.fg_give_integral_et, "700");
        // 700 points is more than the 600 shown, so the give button only shows a toast.
        click(give, R.id.fg_give_integral_tv_btn);
        assertEquals("\u53ef\u8d60\u9001\u79ef\u5206\u4e0d\u8db3\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", toast());
        // peekNextStartedActivity checks that nothing was started without taking it from the
        // queue.
        assertNull(shadowOf(give).peekNextStartedActivity());
        type(give, R.id.fg_give_integral_et, "100");
        click(give, R.id.fg_give_integral_tv_btn);
        Activity verify = next(give);
        assertTrue(verify instanceof VerifyPhoneActivity);
        // The code goes to user 1001's number, read back from the backend and typed into the
        // field.
        click(verify, R.id.fragment_verify_tv_code);
        until(() -> backend.lastSmsCode("13800000001") != null);
        ((BottomLineEditText) verify.findViewById(R.id.fragment_verify_et_code)).setText(backend.lastSmsCode("13800000001"));
        click(verify, R.id.fragment_verify_tv_ok);
        until(verify::isFinishing);
        // Robolectric does not deliver results by itself, so the verify screen's result is handed
        // to the give screen by hand.
        shadowOf(give).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        // Giving 100 points moves user 1002 from 150 to 250 and user 1001 from 600 to 500.
        until(() -> ((Number) row("users", "1002").get("canUseIntegral")).intValue() == 250);
        assertEquals(500, ((Number) row("users", "1001").get("canUseIntegral")).intValue());
    }

    @Test
    public void howToEarnPointsLeadsToSignInAndTabs() throws Exception {
        Activity mine = openMyPoints();
        click(mine, R.id.merge_bottom_two_btn_tv_right);
        Activity tip = next(mine);
        assertTrue(screenText(tip), screenText(tip).contains("签到"));
        clickText(tip, "签到");
        // The sign-in entry starts UserSignInActivity, while the movie-date entry closes both the
        // tip screen and My points.
        assertEquals(UserSignInActivity.class.getName(), shadowOf(tip).getNextStartedActivity().getComponent().getClassName());
        click(tip, R.id.fg_get_integral_tip_tv_movie_date);
        assertTrue(tip.isFinishing());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void unionPayScreenOpensAndClosesWithThePluginResult() throws Exception {
        // The pay screen offers no UnionPay choice; the screen is opened as PayFragment opens it.
        Activity host = host();
        // The UnionPay screen is opened with a trade number "tn1", shows its background, then
        // closes after the plugin's result toast.
        ActivityNavigator.openUnionPay(host, "tn1");
        Activity union = next(host);
        assertEquals(View.VISIBLE, union.findViewById(R.id.act_union_pay_bg).getVisibility());
        until(() -> "\u652f\u4ed8\u53d6\u6d88".equals(toast()));
        assertTrue(union.isFinishing());
    }

    // ---------------------------------------------------------------- steps

    private Activity openMyPoints() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openUserIntegral(host);
        Activity mine = next(host);
        shows(mine, "IMAX ticket");
        // Besides the recommended good, the screen must show user 1001's balance of 600 points.
        assertTrue(screenText(mine), screenText(mine).contains("600"));
        return mine;
    }

    /** My points, then the recommended good of that name. */
    private Activity openGood(String name) throws Exception {
        Activity mine = openMyPoints();
        clickText(mine, name);
        Activity detail = next(mine);
        shows(detail, name);
        return detail;
    }

    /** The IMAX ticket (type 4) opens the pay screen from its detail page. */
    private Activity openPay() throws Exception {
        Activity detail = openGood("IMAX ticket");
        click(detail, R.id.merge_bottom_two_btn_tv_right);
        Activity pay = next(detail);
        assertTrue(screenText(pay), screenText(pay).contains("IMAX ticket"));
        return pay;
    }

    private List<Map<String, Object>> orders(String userId) {
        List<Map<String, Object>> l = new java.util.ArrayList<>();
        // Orders keep the backend table's order, so get(0) is the first order the user placed.
        for (Map<String, Object> r : backend.table("orders")) if (userId.equals(r.get("userId"))) l.add(r);
        return l;
    }

    /** Clicks the nearest clickable view around the text. */
    private static void clickText(Activity a, String text) throws InterruptedException {
        // If no view has the text, find returns null and the next line throws
        // NullPointerException.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The click goes to the first ancestor with a listener, not necessarily the TextView
        // itself.
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        // Matching is exact via contentEquals, not a substring search.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match wins when a label
            // occurs twice.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The points confirm dialog names the cost; its right button goes on. */
    private static void confirmDialog(String points) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog's title must contain the point cost before its right button is
        // clicked.
        String title = ((TextView) dialog.findViewById(R.id.dialog_common_icon_tv_title)).getText().toString();
        assertTrue(title, title.contains(points));
        dialog.findViewById(R.id.dialog_common_icon_tv_bottom_right).performClick();
        settle();
    }

    /** Waits (up to about 20 s) for the condition and fails when it does not come. */
    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most four waitFor rounds run, stopping early once the condition holds; the final
        // assertion fails the test if it never does.
        for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) waitFor(condition);
        assertTrue(condition.getAsBoolean());
    }

    private static void shows(Activity a, String text) throws InterruptedException {
        // Same retry scheme as until(), but on screen text, with that text as the failure message.
        for (int i = 0; i < 4 && !screenText(a).contains(text); i++) waitFor(() -> screenText(a).contains(text));
        assertTrue(screenText(a), screenText(a).contains(text));
    }

}
