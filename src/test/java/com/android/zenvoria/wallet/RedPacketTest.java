/*
 * Covers the red packet screens against a local backend. The tests check the Mine tab's count of
 * packets still being given out, the user's own list with each row's state and detail, and ending
 * then deleting a packet. They also cover publishing a packet again paid from the balance, taking
 * a share as another user, loading the square's next page, and sharing a game for points. Most
 * tests sign in, open a screen and wait for expected text, then check both the screen and the
 * backend tables. The paging test restarts the backend on the same port with a larger seed, so the
 * app still reaches it.
 */
package com.android.zenvoria.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.zenvoria.R;
import com.android.zenvoria.fragment.WebCommonFragment;
import com.android.zenvoria.tbs.X5WebView;
import com.android.zenvoria.view.MenuItemEditText;
import com.zenvoria.backend.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/** Red packets (publish again, around and receive, my list) and games against the backend stand-in. */
public class RedPacketTest extends WalletTestBase {

    @Test
    public void myRedPacketsShowTheirStateAndDetail() throws Exception {
        signIn("13800000001", "secret1");
        Activity main = main(R.id.act_main_bottomBar_mine);
        waitFor(() -> screenText(main).contains("个红包派发中"));
        assertTrue(screenText(main), screenText(main).contains("1个红包派发中"));          // r3 has ended
        Activity list = openMyRedPackets();
        String text = screenText(list);
        assertTrue(text, text.contains("Star Voyage首映红包") && text.contains("\u6d3e\u53d1\u4e2d") && text.contains("\u5df2\u7ed3\u675f"));
        // findViewById returns the first view with that id in the list, so this opens the detail
        // of the first row.
        click(list, R.id.item_user_red_package_tv_bottom_middle);
        Activity detail = next(list);
        // Once loaded, the detail shows the amount given out over the total as 3.00/3.00.
        waitFor(() -> screenText(detail).contains("3.00/3.00"));
        assertTrue(screenText(detail), screenText(detail).contains("上周抽奖红包") && screenText(detail).contains("25-12-21"));
    }

    @Test
    public void endTheDistributionThenDeleteTheRedPacket() throws Exception {
        signIn("13800000001", "secret1");
        Activity list = openMyRedPackets();
        // The first confirm ends the giving out, which is status 2 in the backend; the same button
        // on that row then deletes it.
        confirm(list, "Star Voyage首映红包");
        waitFor(() -> ((Number) row("redPackets", "r1").get("status")).intValue() == 2);
        confirm(list, "Star Voyage首映红包");
        waitFor(() -> !screenText(list).contains("Star Voyage首映红包"));
        // The deleted packet is gone from both the backend and the list, while the other packet
        // remains.
        assertTrue(row("redPackets", "r1") == null && screenText(list).contains("上周抽奖红包"));
    }

    /** The right button of the row with that title, then the right button of the dialog it asks. */
    private static void confirm(Activity list, String title) throws InterruptedException {
        // Only rows currently laid out as children are searched, and every row with that title has
        // its right button clicked. The dialog step uses the latest dialog, so a matching row must
        // have opened one.
        RecyclerView rows = list.findViewById(R.id.fragment_list_recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_user_red_package_tv_name)).getText().toString().equals(title)) {
                row.findViewById(R.id.item_user_red_package_tv_bottom_right).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_icon_tv_bottom_right).performClick();
        settle();
    }

    @Test
    public void publishAgainNeedsCountAndIsPaidFromBalance() throws Exception {
        signIn("13800000001", "secret1");
        Activity list = openMyRedPackets();
        // Publishing again opens the publish screen filled from that packet, as the sent title
        // checked later shows.
        WalletTest.clickText(list, "\u518d\u6b21\u6d3e\u53d1");
        Activity publish = next(list);
        ((MenuItemEditText) publish.findViewById(R.id.fg_publish_red_package_red_money)).setContent("3");
        // With only the money set, submitting stays on the form and shows a toast instead.
        click(publish, R.id.merge_bottom_two_btn_tv_right);
        assertEquals("\u8bf7\u586b\u5199\u7ea2\u5305\u4e2a\u6570", toast());
        ((MenuItemEditText) publish.findViewById(R.id.fg_publish_red_package_red_count)).setContent("3");
        click(publish, R.id.merge_bottom_two_btn_tv_right);
        Activity pay = next(publish);
        click(pay, R.id.merge_bottom_two_btn_tv_right);
        // The pay password completes the payment from the balance, which creates the packet.
        payPassword("123456");
        // The seed holds three packets, so the new one is the fourth row.
        waitFor(() -> backend.table("redPackets").size() == 4);
        Map<String, Object> sent = backend.table("redPackets").get(3);
        assertEquals("上周抽奖红包", sent.get("title"));
        assertEquals("3.00", sent.get("total"));
        // The stored balance reflects paying 3.00 from it.
        assertEquals("117.00", row("users", "1001").get("balance"));
    }

    @Test
    public void receiveAShareAndSeeWhoReceived() throws Exception {
        signIn("13800000002", "secret2");
        Activity main = main(R.id.act_main_bottomBar_discovery);
        waitFor(() -> screenText(main).contains("爆米花拼手气红包"));
        WalletTest.clickText(main, "爆米花拼手气红包");
        Activity detail = opened(main);
        waitFor(() -> screenText(detail).contains("Carol"));
        click(detail, R.id.fg_red_package_detail_tv_btn_get_now);
        waitFor(() -> screenText(detail).contains("Bob"));
        // One take raises getTimes to 1.
        assertEquals(1, ((Number) row("redPackets", "r2").get("getTimes")).intValue());
        assertTrue(screenText(detail), screenText(detail).contains("Bob"));
        // A second tap by the same user leaves getTimes at 1, so each user gets one share.
        click(detail, R.id.fg_red_package_detail_tv_btn_get_now);
        assertEquals(1, ((Number) row("redPackets", "r2").get("getTimes")).intValue());
    }

    @Test
    public void theRedPacketSquareLoadsItsNextPageAtTheEnd() throws Exception {
        StringBuilder more = new StringBuilder();
        // Builds twenty extra packets, p1 to p20, each a single share of 1.00 with a far deadline.
        // Each is followed by a comma so that they join the seed's first packet in one list.
        for (int i = 1; i <= 20; i++) {
            more.append("{\"id\": \"p").append(i).append("\", \"userId\": \"1003\", \"title\": \"第").append(i)
                    .append("号红包\", \"link\": \"\", \"imagePath\": \"redpacket/r2.jpg\", \"type\": 1, \"price\": \"\", \"total\": \"1.00\", ")
                    .append("\"quantity\": 1, \"getTimes\": 0, \"getTotal\": \"0.00\", \"deadline\": \"2030-12-31\", \"status\": 1, ")
                    .append("\"regionId\": \"310100\", \"industryId\": \"4\", \"addTime\": \"2025-12-01 09:00:00\"}, ");
        }
        String seed = new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_SEED)), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("seed", ".json");
        // The new packets go right after the opening of the redPackets array. If the seed did not
        // contain that exact text, nothing would be added.
        Files.write(file, seed.replace("\"redPackets\": [", "\"redPackets\": [" + more).getBytes(StandardCharsets.UTF_8));
        int port = backend.port();
        // Restarting on the same port keeps ApiUrls.baseUrl pointing at the new backend.
        backend.stop();
        backend = BackendServer.start(port, file.toString());
        signIn("13800000002", "secret2");
        Activity main = main(R.id.act_main_bottomBar_discovery);
        waitFor(() -> screenText(main).contains("爆米花拼手气红包"));
        RecyclerView rows = listShowing(main.getWindow().getDecorView(), "爆米花拼手气红包");
        // Each poll scrolls to the last row, which should make the list ask for its next page,
        // until the title made for p1 shows.
        waitFor(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return screenText(main).contains("第1号红包");
        });
        assertTrue(screenText(main), screenText(main).contains("第1号红包"));
    }

    /** The list whose rows hold a text reading so. */
    private static RecyclerView listShowing(View view, String text) {
        // Searches depth first. On the first TextView with exactly that text, it climbs parents to
        // the enclosing RecyclerView, which must exist. Otherwise it searches children in order
        // and returns null when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view instanceof RecyclerView)) view = (View) view.getParent();
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = listShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void gameOpensItsPageAndASharedGameUpdatesTheBackend() throws Exception {
        signIn("13800000002", "secret2");
        Activity main = main(R.id.act_main_bottomBar_discovery);
        WalletTest.clickText(main, "\u73a9\u6e38\u620f");
        // The click listener sits on an ancestor of the game image, so the loop climbs to the
        // first view that handles clicks.
        View game = main.findViewById(R.id.item_discovery_game_iv);
        while (!game.hasOnClickListeners()) game = (View) game.getParent();
        game.performClick();
        Activity web = opened(main);
        assertTrue(screenText(web), screenText(web).contains("\u8001\u864e\u673a"));
        WebView page = ((X5WebView) web.findViewById(R.id.activity_web_common_webview)).getView();
        // Calls the page's client as if it were loading the share URL, which makes the web screen
        // open the share sheet.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, WebCommonFragment.SHARE_URL_PREFIX);
        Activity sheet = opened(web);
        assertTrue(sheet.getClass().getName().endsWith("ShareNormalActivity"));
        // An installed package named com.tencent.mm lets the share to friends go ahead.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(sheet, R.id.act_share_tv_friend);
        // Sharing the game adds points: Bob's usable points reach 160, and a matching row is the
        // latest in integrals.
        waitFor(() -> ((Number) row("users", "1002").get("canUseIntegral")).intValue() == 160);
        assertEquals(160, ((Number) row("users", "1002").get("canUseIntegral")).intValue());
        assertEquals("分享游戏老虎机", backend.table("integrals").get(backend.table("integrals").size() - 1).get("title"));
    }

    private Activity openMyRedPackets() throws Exception {
        // Opens the screen for that Mine entry; waiting for a known title means the list has
        // loaded.
        Activity list = mine(R.id.fg_mine_fl_my_red_envelope);
        waitFor(() -> screenText(list).contains("上周抽奖红包"));
        return list;
    }
}
