package com.android.zenvoria.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.android.zenvoria.R;
import com.android.zenvoria.fragment.WebCommonFragment;
import com.android.zenvoria.tbs.X5WebView;
import com.android.zenvoria.view.MenuItemEditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Issue 12: red packets (publish again, around and receive, my list) and games against the backend stand-in. */
public class RedPacketTest extends WalletTestBase {

    @Test
    public void myRedPacketsShowTheirStateAndDetail() throws Exception {
        signIn("13800000001", "secret1");
        Activity list = openMyRedPackets();
        String text = screenText(list);
        assertTrue(text, text.contains("Star Voyage opening") && text.contains("Sending") && text.contains("Finished"));
        click(list, R.id.item_user_red_package_tv_bottom_middle);
        Activity detail = next(list);
        waitFor(() -> screenText(detail).contains("3.00/3.00"));
        assertTrue(screenText(detail), screenText(detail).contains("Last week's draw"));
    }

    @Test
    public void publishAgainNeedsCountAndIsPaidFromBalance() throws Exception {
        signIn("13800000001", "secret1");
        Activity list = openMyRedPackets();
        WalletTest.clickText(list, "Send again");
        Activity publish = next(list);
        ((MenuItemEditText) publish.findViewById(R.id.fg_publish_red_package_red_money)).setContent("3");
        click(publish, R.id.merge_bottom_two_btn_tv_right);
        assertEquals("\u8bf7\u586b\u5199\u7ea2\u5305\u4e2a\u6570", toast());
        ((MenuItemEditText) publish.findViewById(R.id.fg_publish_red_package_red_count)).setContent("3");
        click(publish, R.id.merge_bottom_two_btn_tv_right);
        Activity pay = next(publish);
        click(pay, R.id.merge_bottom_two_btn_tv_right);
        payPassword("123456");
        waitFor(() -> backend.table("redPackets").size() == 4);
        Map<String, Object> sent = backend.table("redPackets").get(3);
        assertEquals("Last week's draw", sent.get("title"));
        assertEquals("3.00", sent.get("total"));
        assertEquals("117.00", row("users", "1001").get("balance"));
    }

    @Test
    public void receiveAShareAndSeeWhoReceived() throws Exception {
        signIn("13800000002", "secret2");
        Activity main = main(R.id.act_main_bottomBar_discovery);
        waitFor(() -> screenText(main).contains("Lucky popcorn money"));
        WalletTest.clickText(main, "Lucky popcorn money");
        Activity detail = opened(main);
        waitFor(() -> screenText(detail).contains("Carol"));
        click(detail, R.id.fg_red_package_detail_tv_btn_get_now);
        waitFor(() -> screenText(detail).contains("Bob"));
        assertEquals(1, ((Number) row("redPackets", "r2").get("getTimes")).intValue());
        assertTrue(screenText(detail), screenText(detail).contains("Bob"));
        click(detail, R.id.fg_red_package_detail_tv_btn_get_now);
        assertEquals(1, ((Number) row("redPackets", "r2").get("getTimes")).intValue());
    }

    @Test
    public void gameOpensItsPageAndASharedGameUpdatesTheBackend() throws Exception {
        signIn("13800000002", "secret2");
        Activity main = main(R.id.act_main_bottomBar_discovery);
        WalletTest.clickText(main, "\u73a9\u6e38\u620f");
        View game = main.findViewById(R.id.item_discovery_game_iv);
        while (!game.hasOnClickListeners()) game = (View) game.getParent();
        game.performClick();
        Activity web = opened(main);
        assertTrue(screenText(web), screenText(web).contains("Slot machine"));
        WebView page = ((X5WebView) web.findViewById(R.id.activity_web_common_webview)).getView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, WebCommonFragment.SHARE_URL_PREFIX);
        Activity sheet = opened(web);
        assertTrue(sheet.getClass().getName().endsWith("ShareNormalActivity"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(sheet, R.id.act_share_tv_friend);
        waitFor(() -> ((Number) row("users", "1002").get("canUseIntegral")).intValue() == 160);
        assertEquals(160, ((Number) row("users", "1002").get("canUseIntegral")).intValue());
    }

    private Activity openMyRedPackets() throws Exception {
        Activity list = mine(R.id.fg_mine_fl_my_red_envelope);
        waitFor(() -> screenText(list).contains("Last week's draw"));
        return list;
    }
}
