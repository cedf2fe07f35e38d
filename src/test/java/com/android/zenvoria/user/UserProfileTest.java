/*
 * Opens other users' profiles from a blank host screen and checks what each offers. Carol, not yet
 * a friend, gets a friend request through the verify screen. That screen refuses an empty message
 * and otherwise writes one row to the backend's applies table. Bob, a friend, has buttons for
 * giving points, giving a coupon and chatting, each checked by the screen it asks to start.
 */
package com.android.zenvoria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.FriendVerifyActivity;
import com.android.zenvoria.activity.GiveCardCouponsActivity;
import com.android.zenvoria.activity.GiveIntegralActivity;
import com.android.zenvoria.im.ChatActivity;
import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A user's profile; add as friend with a message, give points or a coupon, chat. */
public class UserProfileTest extends UserTestBase {

    /**
     * Starts the profile through the app's navigator from a plain activity, then waits until the
     * expected text shows that the user's data has loaded.
     */
    private Activity profile(String userId, String expected) throws Exception {
        Activity host = host();
        ActivityNavigator.openUserInfo(host, userId);
        Activity info = next(host);
        waitFor(() -> screenText(info).contains(expected));
        return info;
    }

    private static String nextClass(Activity a) {
        // Robolectric's getNextStartedActivity also removes the intent it returns, so each button
        // click is checked against its own started screen.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void strangerGetsFriendRequestWithMessageFriendGetsGiftsAndChat() throws Exception {
        signIn("13800000001", "secret1");
        Activity carol = profile("1003", "经营星光影城小店");
        String text = screenText(carol);
        assertTrue(text, text.contains("Carol") && text.contains("加好友") && text.contains("立即约影"));

        // The left bottom button on a stranger's profile opens the request screen.
        click(carol, R.id.merge_bottom_two_btn_tv_left);
        Activity verify = next(carol);
        assertTrue(verify instanceof FriendVerifyActivity);
        click(verify, R.id.fragment_user_signature_ok);          // no message: refused, nothing sent
        assertEquals("请填写验证信息", ShadowToast.getTextOfLatestToast());
        // The applies table stays empty, showing that the refusal happened before any request was
        // sent.
        assertTrue(backend.table("applies").isEmpty());
        type(verify, R.id.fragment_user_signature_content, "Hi Carol, movie friends?");
        click(verify, R.id.fragment_user_signature_ok);
        waitFor(() -> !backend.table("applies").isEmpty());
        // The first row is the new request, so toId and the message are read from it.
        Map<String, Object> apply = backend.table("applies").get(0);
        assertEquals("1003", apply.get("toId"));
        assertEquals("Hi Carol, movie friends?", apply.get("validationInfo"));

        Activity bob = profile("1002", "爆米花先行");
        assertTrue(screenText(bob).contains("1条"));
        // Each click only queues a started activity, and nextClass takes it before the next click.
        bob.findViewById(R.id.fg_user_info_bottom_tv4_send_integral).performClick();
        assertEquals(GiveIntegralActivity.class.getName(), nextClass(bob));
        bob.findViewById(R.id.fg_user_info_bottom_tv4_send_card_coupons).performClick();
        assertEquals(GiveCardCouponsActivity.class.getName(), nextClass(bob));
        bob.findViewById(R.id.fg_user_info_bottom_tv4_send_msg).performClick();
        assertEquals(ChatActivity.class.getName(), nextClass(bob));
    }
}
