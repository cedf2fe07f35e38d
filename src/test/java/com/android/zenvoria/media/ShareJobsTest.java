/*
 * Opens the daily sign-in page's share sheet as user 1001 and checks its three outcomes. Sharing
 * to an app builds an intent with the sign-in texts and records a reward row. The QR-code page
 * shows a code that decodes to the share link. A date invite from another user's profile adds a
 * backend row and shows a confirmation dialog. dialogText and collect gather the latest dialog's
 * texts for the last check.
 */
package com.android.zenvoria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The share sheet of the daily sign-in page, the QR code of the share link, a movie invite. */
public class ShareJobsTest extends MediaTestBase {

    /**
     * Keeps the sign-in page reachable after openShareSheet returns the sheet opened from it.
     */
    private Activity signIn;

    /**
     * The call order is fixed: sign in, open the sign-in page, click share, then take the sheet
     * that page opens next.
     */
    private Activity openShareSheet() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openUserSignIn(host);
        signIn = next(host);
        signIn.findViewById(R.id.fg_user_sign_in_tv_share).performClick();
        return next(signIn);
    }

    @Test
    public void shareGoesToTheAppWithTheSignInTextsAndTheRewardToTheBackend() throws Exception {
        Activity sheet = openShareSheet();
        // No matching package is installed yet, so this target only raises a toast.
        sheet.findViewById(R.id.act_share_tv_sina).performClick();
        assertEquals("您还没有安装新浪微博", ShadowToast.getTextOfLatestToast());

        // Installing this package through the shadow package manager makes the friend target
        // available, and the share intent is then sent to that package.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        sheet.findViewById(R.id.act_share_tv_friend).performClick();
        Intent share = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("每日签到", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The id in the link is the signed-in user's id, the same value later found in the reward
        // row's userId.
        assertEquals("连续7天签到赠送额外积分 http://web.shareapp.example?id=1001", share.getStringExtra(Intent.EXTRA_TEXT));
        // The reward row is written asynchronously, so the test waits for a row titled "分享" before
        // reading it.
        waitFor(() -> backend.table("integrals").stream().anyMatch(r -> "分享".equals(r.get("title"))));
        Map<String, Object> reward = backend.table("integrals").stream().filter(r -> "分享".equals(r.get("title"))).findFirst().get();
        assertEquals("1001", String.valueOf(reward.get("userId")));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void shareCodeShowsTheQrCodeOfTheLink() throws Exception {
        Activity sheet = openShareSheet();
        sheet.findViewById(R.id.act_share_tv_qr_code).performClick();
        Activity code = next(sheet);
        ImageView qr = code.findViewById(R.id.act_share_iv_code);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Pixels are read as ARGB ints, turned into luminance, binarized and decoded. QRCodeReader
        // throws if it finds no code, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("http://web.shareapp.example?id=1001", text);
    }

    @Test
    public void inviteFromAProfileGoesToTheBackendAndIsConfirmed() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens user 1002's profile; the name "Bob" showing means its data has loaded.
        ActivityNavigator.openUserInfo(host, "1002");
        Activity profile = next(host);
        waitFor(() -> screenText(profile).contains("Bob"));
        profile.findViewById(R.id.fg_user_info_bottom_tv4_date_right_now).performClick();
        // The dialog appears after the invite request, so a dates row from 1001 to 1002 should
        // exist by then.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(screenText(profile), backend.table("dates").stream().anyMatch(d -> "1001".equals(d.get("fromId")) && "1002".equals(d.get("toId"))));
        assertTrue(dialogText(), dialogText().contains("已向TA成功发送了约电影申请"));
    }

    /**
     * Text of every TextView in the latest dialog, one per line, in depth-first order. This fails
     * if no dialog has been shown.
     */
    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Buttons and other TextView subclasses are included because the check is instanceof.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
