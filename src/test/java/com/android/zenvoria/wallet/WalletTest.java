/*
 * Drives the app's wallet screens end to end under Robolectric. Each test signs in a user the
 * backend already holds, then opens a screen either from the Mine tab or through ActivityNavigator
 * from a bare host activity. It acts on that screen's views and then checks the screen text, the
 * latest toast or the rows the backend holds. Work that goes over the network finishes later, so
 * each such check is preceded by waitFor on the same condition. Child screens are reached with
 * next and fed back with result in the order the app would see them. clickText and find locate
 * views by their shown text where no id is at hand.
 */
package com.android.zenvoria.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;
import com.bratevel.zxing.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Balance, withdraw, bank card, trade password and coupons against the backend stand-in. */
public class WalletTest extends WalletTestBase {

    /**
     * The value the backend must hold as payPassword once the trade password is set to 111111; the
     * tests compare stored hashes, never the typed digits.
     */
    private static final String MD5_111111 = "96e79218965eb72c92a549dd5a330112";

    @Test
    public void balanceShowsMoneyAndRecordsInTabs() throws Exception {
        signIn("13800000001", "secret1");
        Activity balance = mine(R.id.fg_mine_fl_my_balance);
        // The amount arrives by request, so the test waits for it before reading the tab titles 收入
        // (income) and 提现 (withdraw).
        waitFor(() -> screenText(balance).contains("120"));
        String text = screenText(balance);
        assertTrue(text, text.contains("120") && text.contains("收入") && text.contains("提现"));
        // The record rows come in separately from the amount, so a second wait is needed before
        // the red packet entry (领取红包) can be checked.
        waitFor(() -> screenText(balance).contains("领取红包"));
        assertTrue(screenText(balance), screenText(balance).contains("领取红包"));
    }

    @Test
    public void withdrawGoesToTheBoundCard() throws Exception {
        signIn("13800000003", "secret3");
        // openCashSubmit has already checked that user 1003 starts at 500, so withdrawing 100 with
        // the right pay password leaves 400.00 in the backend row.
        Activity cash = openCashSubmit();
        type(cash, R.id.fg_cash_submit_et_cash, "100");
        click(cash, R.id.fg_cash_submit_tv_btn);
        // The submit click opens the pay password dialog, and payPassword types into the latest
        // dialog.
        payPassword("654321");
        waitFor(() -> "400.00".equals(row("users", "1003").get("balance")));
        assertEquals("400.00", row("users", "1003").get("balance"));
    }

    @Test
    public void withdrawOverBalanceOrWithWrongPasswordIsRefused() throws Exception {
        signIn("13800000003", "secret3");
        Activity cash = openCashSubmit();
        type(cash, R.id.fg_cash_submit_et_cash, "600");
        // 600 is over the 500 balance; the toast is asserted without waiting, so the refusal must
        // happen on the click itself, before any request is made.
        click(cash, R.id.fg_cash_submit_tv_btn);
        assertEquals("提现金额已超出可提现金额", toast());
        type(cash, R.id.fg_cash_submit_et_cash, "100");
        click(cash, R.id.fg_cash_submit_tv_btn);
        payPassword("111111");
        // This waits until a newer toast replaces the over-balance one, which is the answer to the
        // wrong password; the balance must then still be 500.00.
        waitFor(() -> !"提现金额已超出可提现金额".equals(toast()));
        assertEquals("500.00", row("users", "1003").get("balance"));
    }

    /**
     * Opens the withdraw screen with argument 1 and waits for the text 0003 so that the loaded
     * data is in place. It then checks that the 500 balance is shown, which callers rely on.
     */
    private Activity openCashSubmit() throws Exception {
        Activity host = host();
        ActivityNavigator.openCashSubmit(host, 1);
        Activity cash = next(host);
        waitFor(() -> screenText(cash).contains("0003"));
        assertTrue(screenText(cash), screenText(cash).contains("500"));
        return cash;
    }

    @Test
    public void bindBankCardShowsOnWithdraw() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openInputBankInfo(host, 1);
        Activity input = next(host);
        // This item opens the bank list. Choosing 中国银行 there and handing the result back to input
        // fills in the bank field.
        click(input, R.id.layout_mine_menu_item_padtop_layout);
        Activity banks = next(input);
        waitFor(() -> screenText(banks).contains("中国银行"));
        clickText(banks, "中国银行");
        result(input, banks);
        content(input, R.id.fg_input_bank_info_bank_small, "中心支行");
        content(input, R.id.fg_input_bank_info_bank_account, "6222020000000000001");
        content(input, R.id.fg_input_bank_info_bank_account_name, "Alice Wang");
        click(input, R.id.fg_input_bank_info_tv_btn);
        // Both conditions are needed: the row proves the backend stored the card, and finishing
        // proves the app handled the reply.
        waitFor(() -> row("users", "1001").get("bank") != null && input.isFinishing());
        // The bank picked in the list must be stored with bankId 2.
        assertEquals("2", ((java.util.Map<?, ?>) row("users", "1001").get("bank")).get("bankId"));
        // Reopening the withdraw screen from the same host must show the newly bound bank.
        ActivityNavigator.openCashSubmit(host, 1);
        Activity cash = next(host);
        waitFor(() -> screenText(cash).contains("中国银行"));
        assertTrue(screenText(cash), screenText(cash).contains("中国银行"));
    }

    @Test
    public void bankCardWithoutBankIsRefused() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openInputBankInfo(host, 1);
        Activity input = next(host);
        content(input, R.id.fg_input_bank_info_bank_account, "6222020000000000001");
        // No bank was chosen, so the submit is refused at once with 请选择银行 (choose a bank), and the
        // backend row gets no bank.
        click(input, R.id.fg_input_bank_info_tv_btn);
        assertEquals("请选择银行", toast());
        assertEquals(null, row("users", "1001").get("bank"));
    }

    @Test
    public void tradePasswordIsSetAndChanged() throws Exception {
        signIn("13800000002", "secret2");
        Activity host = host();
        // Argument 0 gives the screen titled 设置交易密码 (set trade password), which asks only for the
        // new password twice.
        ActivityNavigator.openPasswordTradeEdit(host, 0);
        Activity set = next(host);
        assertTrue(screenText(set).contains("设置交易密码"));
        edit(set, R.id.fg_password_trade_edit_et_new, "111111");
        edit(set, R.id.fg_password_trade_edit_et_new_ensure, "111111");
        click(set, R.id.fg_password_trade_edit_tv_ok);
        waitFor(() -> MD5_111111.equals(row("users", "1002").get("payPassword")));
        assertEquals(MD5_111111, row("users", "1002").get("payPassword"));

        // The change path goes through the trade password menu, which also checks that its change
        // item opens the edit screen with the old password field.
        ActivityNavigator.openPasswordTrade(host);
        Activity trade = next(host);
        click(trade, R.id.fg_password_trade_item_change);
        Activity change = next(trade);
        edit(change, R.id.fg_password_trade_edit_et_old, "111111");
        edit(change, R.id.fg_password_trade_edit_et_new, "222222");
        edit(change, R.id.fg_password_trade_edit_et_new_ensure, "222222");
        click(change, R.id.fg_password_trade_edit_tv_ok);
        // Finishing signals success. The stored hash must then differ from MD5_111111 and match
        // the value expected for 222222.
        waitFor(() -> change.isFinishing());
        assertTrue(change.isFinishing());
        assertEquals("e3ada4b785d2c4e55969a2982ff19726", row("users", "1002").get("payPassword"));
    }

    @Test
    public void tradePasswordChangeWithWrongOldPasswordIsRefused() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = host();
        // Argument 1 opens the change mode directly. User 1001 already has a stored hash, and it
        // must stay the same after the wrong old password 999999.
        ActivityNavigator.openPasswordTradeEdit(host, 1);
        Activity change = next(host);
        edit(change, R.id.fg_password_trade_edit_et_old, "999999");
        edit(change, R.id.fg_password_trade_edit_et_new, "222222");
        edit(change, R.id.fg_password_trade_edit_et_new_ensure, "222222");
        click(change, R.id.fg_password_trade_edit_tv_ok);
        // Any toast means the server answered. The screen staying open and the unchanged hash
        // prove that nothing was saved.
        waitFor(() -> toast() != null);
        assertTrue(!change.isFinishing());
        assertEquals("e14fcd72fc01736928c70c08a0328de5", row("users", "1001").get("payPassword"));
    }

    @Test
    public void myCouponsByStateOpenTheirCode() throws Exception {
        signIn("13800000002", "secret2");
        Activity coupons = mine(R.id.fg_mine_ll_card_coupons);
        waitFor(() -> screenText(coupons).contains("Popcorn combo"));
        clickText(coupons, "Popcorn combo");
        // The item click starts the detail screen later, so opened waits for the start request
        // instead of calling next at once.
        Activity detail = opened(coupons);
        waitFor(() -> screenText(detail).contains("出示核销码即可使用。"));
        assertTrue(screenText(detail), screenText(detail).contains("星光影城2号柜台"));
        // The get button is clicked on the list screen, not on the detail screen, and it opens the
        // verify screen that shows the code.
        click(coupons, R.id.item_good_btn_get);
        Activity verify = next(coupons);
        // Non-breaking spaces are stripped because the displayed code may contain them between its
        // digits.
        waitFor(() -> screenText(verify).replace("\u00a0", "").contains("20250001"));
        assertTrue(screenText(verify), screenText(verify).replace("\u00a0", "").contains("20250001"));
        ImageView qr = verify.findViewById(R.id.fg_verify_card_coupon_iv_qr_code);
        // The QR image is set some time after the screen opens, so the test waits for a bitmap
        // drawable.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Every pixel is read and decoded with ZXing, which proves the image encodes the same code
        // that the text shows.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals("20250001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
    }

    @Test
    public void anUnusedCouponPastItsDeadlineIsExpired() throws Exception {
        // Coupon g1 gets yesterday as its deadline before sign-in, so the list loads it as already
        // expired.
        row("coupons", "g1").put("deadline", java.time.LocalDate.now().minusDays(1).toString());
        signIn("13800000002", "secret2");
        Activity coupons = mine(R.id.fg_mine_ll_card_coupons);
        // Switches to the expired tab (已过期).
        clickText(coupons, "已过期");
        waitFor(() -> screenText(coupons).contains("Popcorn combo"));
        TextView stamp = coupons.findViewById(R.id.item_good_btn_over_time);
        // An expired coupon shows the 已过期 stamp and hides its get button.
        assertTrue(stamp.isShown() && stamp.getText().toString().equals("已过期"));
        assertFalse(coupons.findViewById(R.id.item_good_btn_get).isShown());
    }

    @Test
    public void giveCouponToFriend() throws Exception {
        signIn("13800000002", "secret2");
        Activity host = host();
        ActivityNavigator.openGiveCardCoupons(host, "1001");
        Activity give = next(host);
        // Submitting with no coupon chosen is refused at once with 请选择卡劵 (choose a coupon).
        click(give, R.id.fg_give_card_coupons_tv_btn);
        assertEquals("请选择卡劵", toast());
        click(give, R.id.fg_give_card_coupons_item);
        Activity select = next(give);
        waitFor(() -> screenText(select).contains("Popcorn combo"));
        clickText(select, "Popcorn combo");
        result(give, select);
        assertTrue(screenText(give).contains("Popcorn combo"));
        click(give, R.id.fg_give_card_coupons_tv_btn);
        Activity verify = next(give);
        click(verify, R.id.fragment_verify_tv_code);
        // Requesting the SMS code makes the backend record it, and the test reads it from
        // backend.lastSmsCode instead of a real message.
        waitFor(() -> backend.lastSmsCode("13800000002") != null);
        edit(verify, R.id.fragment_verify_et_code, backend.lastSmsCode("13800000002"));
        click(verify, R.id.fragment_verify_tv_ok);
        waitFor(verify::isFinishing);
        // The give screen acts on the verify screen's result, so the result is handed back before
        // waiting for order o1 to move to user 1001.
        result(give, verify);
        waitFor(() -> "1001".equals(row("orders", "o1").get("userId")));
        assertEquals("1001", row("orders", "o1").get("userId"));
    }

    @Test
    public void shopChecksScannedCouponAndRefusesWrongCode() throws Exception {
        signIn("13800000003", "secret3");
        // Camera and storage permissions are granted up front, so opening the scan screen needs no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity center = mine(R.id.fg_mine_fl_check_coupon);
        assertTrue(screenText(center).contains("Carol"));
        // A wrong code must leave order o1 at status 1. The matching code then moves it to 2, and
        // the checked coupon appears on the screen.
        scan(center, "99999999");
        assertEquals(1, ((Number) row("orders", "o1").get("status")).intValue());
        scan(center, "20250001");
        assertEquals(2, ((Number) row("orders", "o1").get("status")).intValue());
        waitFor(() -> screenText(center).contains("Popcorn combo"));
        assertTrue(screenText(center), screenText(center).contains("Popcorn combo"));
    }

    private void scan(Activity center, String code) throws Exception {
        // Sets the code that the capture screen will report. Clicking the scan icon starts that
        // screen, its result is fed back, and settle lets the check request finish.
        CaptureActivity.nextCode = code;
        click(center, R.id.fragment_check_coupon_center_iv_qrscan);
        Activity capture = next(center);
        result(center, capture);
        settle();
    }

    private static void content(Activity a, int id, String text) {
        ((com.android.zenvoria.view.MenuItemEditText) a.findViewById(id)).setContent(text);
    }

    private static void edit(Activity a, int id, String text) {
        ((com.android.zenvoria.view.BottomLineEditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the nearest clickable view around the text shown. */
    static void clickText(Activity a, String text) throws InterruptedException {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        // The search is depth-first in child order and returns the first shown TextView whose text
        // contains the given text, or null. Hidden views are skipped, so text on inactive tabs or
        // pages is not matched.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
