/*
 * Drives one signed-in user through the friends list, incoming friend requests and the
 * followed-goods list, checking each screen against the backend's tables. The friends list is
 * opened from the Mine tab and one friend is deleted. Two other users' sessions then send
 * requests, so the request screen can accept one and refuse the other. A routed push message opens
 * that screen, and a fresh friends list confirms the outcome. Finally the user follows a good
 * through the backend, opens the followed list and unfollows it through a confirm dialog.
 */
package com.android.zenvoria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.zenvoria.R;
import com.android.zenvoria.push.PushMessageRouter;
import com.android.zenvoria.push.PushUserFriendsApplyActivity;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Friends, friend requests accepted or refused, and what the user follows. */
public class UserFriendsTest extends UserTestBase {

    /**
     * Reads the friends list straight from the backend's users row with that id. The cast is
     * unchecked, and a missing row or field makes the caller fail.
     */
    @SuppressWarnings("unchecked")
    private List<Object> friendsOf(String id) {
        return (List<Object>) row("users", id).get("friends");
    }

    @Test
    public void friendsRequestsAndFollowed() throws Exception {
        signIn("13800000001", "secret1");
        Activity main = mine("Alice");
        click(main, R.id.fg_mine_ll_good_friend);
        Activity friends = next(main);
        waitFor(() -> screenText(friends).contains("爆米花先行"));
        assertTrue(screenText(friends).contains("约电影"));
        // Deletes the first row of the friends list, which the next wait expects to be Bob's. The
        // backend row is checked too, so the removal is not only on screen.
        clickRow(friends, R.id.fragment_list_recyclerView, 0, R.id.layout_group_member_list_tv_delete);
        waitFor(() -> !screenText(friends).contains("Bob"));
        assertFalse(friendsOf("1001").contains("1002"));

        // Two other users' sessions each send Alice (1001) a friend request with a message, Bob
        // first and Carol second. The rows clicked below assume Bob's request at position 0 and
        // Carol's at position 1.
        call("FriendUpdate", session("13800000002", "secret2"), "{\"a\":5,\"userId\":\"1001\",\"validationInfo\":\"Bob again\"}");
        call("FriendUpdate", session("13800000003", "secret3"), "{\"a\":5,\"userId\":\"1001\",\"validationInfo\":\"Carol here\"}");
        // A push of type 1 handed to the router is enough to open the request screen; no push
        // service is involved.
        UMessage push = new UMessage();
        push.extra.put(PushMessageRouter.KEY_TYPE, "1");
        PushMessageRouter.routeMessage(main, push);
        Activity applies = next(main);
        assertTrue(applies instanceof PushUserFriendsApplyActivity);
        waitFor(() -> screenText(applies).contains("Carol here"));
        String text = screenText(applies);
        assertTrue(text, text.contains("Bob again") && text.contains("同意") && text.contains("拒绝"));
        clickRow(applies, R.id.fragment_list_recyclerView, 1, R.id.item_user_friends_tv_get);      // Carol: accepted
        clickRow(applies, R.id.fragment_list_recyclerView, 0, R.id.item_user_friends_tv_reject);   // Bob: refused
        // Waiting for the refused label means both answers have come back, so the text read next
        // shows the final state of both rows.
        waitFor(() -> screenText(applies).contains("已拒绝"));
        text = screenText(applies);
        // After both answers, neither row should still offer the accept or refuse button text.
        assertTrue(text, text.contains("已同意") && !text.contains(" 同意\n") && !text.contains(" 拒绝\n"));
        assertTrue(friendsOf("1001").contains("1003") && friendsOf("1003").contains("1001"));
        assertFalse(friendsOf("1001").contains("1002"));      // the refused request made no friend

        // A new friends screen is opened rather than the earlier one reused, so the list is loaded
        // again from the backend.
        click(main, R.id.fg_mine_ll_good_friend);
        Activity friends2 = next(main);
        waitFor(() -> screenText(friends2).contains("Carol"));
        assertFalse(screenText(friends2).contains("Bob"));

        // Called with Alice's own session, this puts good g1 in her followed list before the
        // screen is opened.
        call("CouponSwitch", sid, "{\"id\":\"g1\",\"open\":1}");
        click(main, R.id.fg_mine_fl_my_focus);
        Activity focus = next(main);
        waitFor(() -> screenText(focus).contains("Popcorn combo"));
        clickRow(focus, R.id.fragment_list_recyclerView, 0, R.id.item_good_btn_get);
        // The button opens a confirm dialog, and its right button confirms the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_icon_tv_bottom_right).performClick();
        // The wait is on the backend first and the screen second, so the row vanishing is known to
        // follow its removal from collects.
        waitFor(() -> backend.table("collects").isEmpty());
        waitFor(() -> !screenText(focus).contains("Popcorn combo"));
        assertFalse(screenText(focus).contains("Popcorn combo"));
    }
}
