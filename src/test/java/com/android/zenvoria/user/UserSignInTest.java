/*
 * Checks the VIP level page and the daily sign-in screen reached from the Mine tab. The VIP page
 * must load its web page with the user's points in the URL and link to the points tip screen. The
 * sign-in test edits the backend's user row so that today is the second day in a row. It then taps
 * the button twice quickly and checks that points rise once, the button turns off and the month
 * calendar marks today.
 */
package com.android.zenvoria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.GetIntegralTipActivity;
import com.android.zenvoria.activity.UserVipLevelActivity;
import com.android.zenvoria.tbs.X5WebView;
import com.android.zenvoria.view.month.CellTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The VIP level page, and the daily sign-in with its month calendar and rules. */
public class UserSignInTest extends UserTestBase {

    /**
     * Walks the view tree depth first and adds the text of every calendar cell whose bean is
     * marked signed in; cells without a bean are skipped.
     */
    private static void signedDays(View v, List<String> out) {
        if (v instanceof CellTextView && ((CellTextView) v).getBean() != null && ((CellTextView) v).getBean().isSignedIn) out.add(((CellTextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) signedDays(((ViewGroup) v).getChildAt(i), out);
    }

    private static int points(Object row) {
        // Reads canUseIntegral from a backend users row through Number, so any numeric type works.
        return ((Number) ((java.util.Map<?, ?>) row).get("canUseIntegral")).intValue();
    }

    @Test
    public void vipLevelAndDailySignIn() throws Exception {
        signIn("13800000001", "secret1");
        Activity main = mine("Alice");
        click(main, R.id.fg_mine_tag_tv_vip);
        Activity vip = next(main);
        assertTrue(vip instanceof UserVipLevelActivity);
        X5WebView page = vip.findViewById(R.id.fg_user_vip_level_wb);
        // Only the end of the URL is checked: the route and the point value 1800 for Alice.
        assertTrue(shadowOf(page.getView()).getLastLoadedUrl().endsWith("#/level?point=1800"));
        click(vip, R.id.merge_bottom_two_btn_tv_right);
        assertEquals(GetIntegralTipActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.fg_mine_tag_tv_sign);
        Activity sign = next(main);
        settle();
        click(sign, R.id.fg_user_sign_in_tv_rules);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sign_in_rules_tv_content)).getText().toString().startsWith("每天签到一次"));
        // Points are read before signing in, so the gain rather than the total is checked.
        int before = points(row("users", "1001"));
        // signed in yesterday too: the second day in a row gives 20
        row("users", "1001").put("signDates", new ArrayList<>(Collections.singletonList(java.time.LocalDate.now().minusDays(1).toString())));
        // Both taps go to the same button before anything settles.
        View button = sign.findViewById(R.id.fg_user_sign_in_tv_sign);
        button.performClick();
        button.performClick();          // a quick second tap: sent before the first answer, refused by the backend
        waitFor(() -> screenText(sign).contains("已签到") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
        // Exactly one reward of 20 was added, so the second tap earned nothing.
        assertEquals(before + 20, points(row("users", "1001")));
        assertFalse(button.isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());          // 签到成功
        // Today's day of the month as the calendar cells show it, for example 7 on the seventh.
        // This expects the calendar to show the current month.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        List<String> days = new ArrayList<>();
        signedDays(sign.findViewById(R.id.fg_user_sign_in_cellMonthLayout), days);
        assertTrue(days.toString(), days.contains(today));
    }
}
