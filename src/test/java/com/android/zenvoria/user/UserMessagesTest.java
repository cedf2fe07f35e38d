/*
 * Checks the message list against chat messages delivered through TIMManager. Each conversation
 * row shows its last message and unread count, and the main screen's bottom-bar badge shows while
 * anything is unread. Chat profiles are set first, each by logging in and out as that user, so the
 * list can show names; Alice signs in afterwards. Opening a conversation starts ChatActivity, and
 * pausing it marks that conversation read, which the list and the badge then reflect. A typing
 * notice is sent midway to check that it does not replace a row's last message.
 */
package com.android.zenvoria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.im.ChatActivity;
import com.android.zenvoria.im.SystemMessage;
import com.android.zenvoria.view.UserNameAndAgeView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

/** The message list with unread counts; a conversation opens the chat, and the badges follow. */
public class UserMessagesTest extends UserTestBase {

    /**
     * Wraps the text in a single text element and hands it to the chat manager as a one-to-one
     * message from that user id, arriving for whoever is logged in.
     */
    static void receive(String from, String text) {
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        m.addElement(e);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, from, m);
    }

    /** Each user sets their own chat name when signed in to the chat service (on their phone). */
    static void chatName(String id, String name) {
        // Logs out again at the end, so the later wait in mine for a logged-in chat user only
        // passes once Alice's own login has happened.
        TIMManager.getInstance().login(id, "sig-" + id, NONE);
        TIMFriendshipManager.getInstance().modifyProfile(name, null, NONE);
        TIMManager.getInstance().logout(null);
    }

    /**
     * Callback that ignores both outcomes, so a failed login or profile change is not reported
     * here and only shows in later assertions.
     */
    static final TIMCallBack NONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /** name: last message, unread badge ("" when none) of each row of the message list. */
    private static Map<String, String> rows(Activity list) {
        // Measures and lays the list out on a 1080 by 1920 area so its view holders exist; rows
        // outside that area would have no holder. Keys are display names, so two rows with one
        // name would keep only the later one. Example: Bob with two unread messages, the last
        // being Star Voyage at 8, maps to Star Voyage at 8, 2.
        RecyclerView rv = list.findViewById(R.id.fragment_list_recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        Map<String, String> out = new HashMap<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            android.view.View row = rv.findViewHolderForAdapterPosition(i).itemView;
            BGABadgeLinearLayout badge = row.findViewById(R.id.item_user_msg_ll_name);
            String name = ((TextView) row.findViewById(R.id.layout_user_name_and_age_tv_name)).getText().toString();
            out.put(name, ((TextView) row.findViewById(R.id.item_user_msg_tv_desc)).getText() + ", " + (badge.isShowBadge() ? badge.getBadgeViewHelper().getBadgeText() : ""));
        }
        return out;
    }

    /**
     * True while the bottom-bar tab's badge is shown, the app-wide sign of unread messages.
     */
    private static boolean badge(Activity main) {
        return ((BGABadgeLinearLayout) main.findViewById(R.id.act_main_bottomBar_movie_date)).isShowBadge();
    }

    @Test
    public void conversationsWithUnreadCountsAndBadges() throws Exception {
        chatName("1002", "Bob");
        chatName("1003", "Carol");
        signIn("13800000001", "secret1");
        Activity main = mine("Alice");
        receive("1002", "Popcorn tonight?");
        receive("1002", "Star Voyage at 8");
        receive("1003", "Hello Alice");
        click(main, R.id.fragment_mine_iv_msg);
        Activity list = next(main);
        // Lets the list load the three conversations before the rows are read.
        settle();
        Map<String, String> rows = rows(list);
        // Two messages from Bob give his latest text and a count of 2; Carol's one message gives
        // 1.
        assertEquals("Star Voyage at 8, 2", rows.get("Bob"));
        assertEquals("Hello Alice, 1", rows.get("Carol"));
        assertTrue(badge(main));

        // a typing notice is no message: it does not take the last message's place
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "1003", new SystemMessage(SystemMessage.TypingState.TYPING).getTimMessage());
        settle();
        assertTrue(rows(list).get("Carol").startsWith("Hello Alice"));

        RecyclerView rv = list.findViewById(R.id.fragment_list_recyclerView);
        // Row order is not assumed: Bob's position is found by name, and the other of the two rows
        // is Carol's.
        int bob = "Bob".equals(name(rv, 0)) ? 0 : 1;
        clickRow(list, R.id.fragment_list_recyclerView, bob, R.id.item_user_msg_ll_content);
        // The intent the list started is used to build the chat screen and run it up to resumed,
        // so the chat loads Bob's conversation.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        assertTrue(screenText(chat.get()).contains("Star Voyage at 8"));
        chat.pause();                                            // leaving the chat marks it read
        settle();
        // Bob's row keeps his last message, but its badge text is now empty.
        assertEquals("Star Voyage at 8, ", rows(list).get("Bob"));
        assertTrue(badge(main));                                 // Carol's messages are still unread

        clickRow(list, R.id.fragment_list_recyclerView, 1 - bob, R.id.item_user_msg_ll_content);
        // Opening and pausing Carol's chat in one step reads her conversation too, after which no
        // conversation is unread.
        Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().pause();
        settle();
        assertFalse(badge(main));
    }

    /**
     * Display name of the row at that position. The row must already be laid out, as the rows
     * above were.
     */
    private static String name(RecyclerView rv, int i) {
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_user_name_and_age_tv_name)).getText().toString();
    }
}
