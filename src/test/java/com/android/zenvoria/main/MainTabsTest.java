/*
 * Checks the main screen's bottom bar and the five tabs against backend data, each test starting
 * from the MainActivity that the @Before method launches into main. tab() clicks a bottom-bar item
 * and polls the screen text, since tab content loads asynchronously. clickFirstItem() waits for a
 * list to fill, lays it out by hand so a view holder exists, and clicks position 0. Other tests
 * cover the bottom bar's fragment-stack reset, the unread badge broadcast, back pressed twice to
 * exit, and the Mine tab when signed in and signed out.
 */
package com.android.zenvoria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.StartApp;
import com.android.zenvoria.activity.GoodDetailActivity;
import com.android.zenvoria.activity.MainActivity;
import com.android.zenvoria.activity.MovieDetailActivity;
import com.android.zenvoria.activity.UserLoginActivity;
import com.android.zenvoria.base.BaseMainFragment;
import com.android.zenvoria.fragment.MainIntegralMallFragment;

import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

/** The main screen, its bottom bar and the five tabs on backend data. */
public class MainTabsTest extends AppTestBase {
    private Activity main;

    @Before
    public void startApp() throws Exception {
        // Every test runs on a freshly launched main screen, so state from one test's tabs does
        // not carry into the next.
        main = StartApp.Launch.launchToMain();
        assertTrue(main instanceof MainActivity);
    }

    private void tab(int id, String expected) throws Exception {
        main.findViewById(id).performClick();
        waitFor(() -> screenText(main).contains(expected));
        // The repeated check puts the screen text into the failure message if the wait ended
        // without the expected text.
        assertTrue(screenText(main), screenText(main).contains(expected));
    }

    private static void clickFirstItem(Activity activity, int recyclerId) throws Exception {
        RecyclerView list = activity.findViewById(recyclerId);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand at 1080x1920 so position 0 has a bound view
        // holder; otherwise findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void bottomBarSwitchesTabsClearsStackShowsBadgeAndBackTwiceLeaves() throws Exception {
        tab(R.id.act_main_bottomBar_integral_mall, "2D ticket voucher");
        BaseMainFragment mall = null;
        // The mall fragment is found among the activity's support fragments; if none is there,
        // mall stays null and the push below throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MainIntegralMallFragment) mall = (BaseMainFragment) f;
        }
        // A pushed fragment followed by a second tap on the already-selected mall tab must leave
        // that tab's stack empty.
        mall.pushFragment(new Fragment());
        main.findViewById(R.id.act_main_bottomBar_integral_mall).performClick();
        assertTrue(mall.isStackEmpty());

        // The count is sent as a long extra (3L) on a local broadcast; idling the looper delivers
        // it before the badge on the movie-date item is checked.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("broadcast_im_msg_count_change").putExtra("msgCount", 3L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((BGABadgeLinearLayout) main.findViewById(R.id.act_main_bottomBar_movie_date)).isShowBadge());

        // The first back press only shows the exit-hint toast; an immediate second press finishes
        // main.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void movieNewsShowsBackendMoviesAndOpensDetail() throws Exception {
        // The movie-news tab is shown without any click, so its backend title is awaited directly.
        waitFor(() -> screenText(main).contains("Star Voyage"));
        assertTrue(screenText(main).contains("Star Voyage"));
        clickFirstItem(main, R.id.fg_movie_news_rv_movie);
        assertEquals(MovieDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void movieDatesShowUserCardsAndSignedOutLikeAsksToSignIn() throws Exception {
        tab(R.id.act_main_bottomBar_movie_date, "Bob");
        main.findViewById(R.id.fg_movie_date_fl_like).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsMallShowsGoodsAndOpensDetail() throws Exception {
        tab(R.id.act_main_bottomBar_integral_mall, "2D ticket voucher");
        String text = screenText(main);
        // The good's price must appear with the "¥ 19.90" format, and the expired label must be
        // absent.
        assertTrue(text, text.contains("¥ 19.90") && !text.contains(main.getString(R.string.lbl_expired)));
        clickFirstItem(main, R.id.fragment_list_recyclerView);
        // In the mall list the selection icon of the first item is hidden.
        assertEquals(View.GONE, ((RecyclerView) main.findViewById(R.id.fragment_list_recyclerView)).getChildAt(0).findViewById(R.id.item_good_iv_select).getVisibility());
        assertEquals(GoodDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discoveryShowsRedPacketsNearby() throws Exception {
        tab(R.id.act_main_bottomBar_discovery, "爆米花拼手气红包");
    }

    @Test
    public void mineShowsSignedInUser() throws Exception {
        // Signs in by posting a raw UserLogin request with the current session id to the backend,
        // then records user 1001 through SessionManager.login with only userId set; the Mine tab
        // must then load the name from the backend.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"n\":\"UserLogin\",\"s\":\"" + UserPrefs.getSessionId(main)
                + "\",\"q\":{\"mobile\":\"13800000001\",\"password\":\"secret1\"}}").getBytes("UTF-8"));
        c.getInputStream().close();
        UserDetail user = new UserDetail();
        user.userId = "1001";
        SessionManager.login(main, user);
        tab(R.id.act_main_bottomBar_mine, "Alice");
    }

    @Test
    public void mineSignedOutAsksToSignIn() throws Exception {
        main.findViewById(R.id.act_main_bottomBar_mine).performClick();
        // The Mine fragment's view is created after the click, so the lookup is polled until the
        // row exists.
        waitFor(() -> main.findViewById(R.id.fg_mine_ll_login_not) != null);
        View notLogin = main.findViewById(R.id.fg_mine_ll_login_not);
        assertEquals(View.VISIBLE, notLogin.getVisibility());
        assertTrue(screenText(main), screenText(main).contains("登录/注册"));
        notLogin.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
