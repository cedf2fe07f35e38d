/*
 * Two other users send date requests to user 1001 at the backend before that user signs in, so the
 * date list shows two invitations. The invitation from 1003 is refused with its left button, which
 * the dates table records as status 6, and is then removed with its right button. The invitation
 * from 1002 is accepted, recorded as status 2, and a click on its row starts the profile screen
 * for 1002.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.UserInfoActivity;
import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;

/** The dates asked of me, accepted or refused, and the other user opened. */
public class MyDatesTest extends MovieTestBase {

    @Test
    public void acceptRefuseAndOpenTheOtherUser() throws Exception {
        callAs("13800000002", "secret2", "DateSubmit", "{\"id\":\"1001\"}");
        callAs("13800000003", "secret3", "DateSubmit", "{\"id\":\"1001\"}");
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openUserDateList(host);
        Activity dates = opened(host);
        waitFor(() -> screenText(dates).contains("Bob邀请你看电影"));
        assertTrue(screenText(dates), screenText(dates).contains("Carol邀请你看电影"));

        row(dates, "Carol邀请").findViewById(R.id.item_user_date_tv_bottom_left).performClick();
        waitFor(() -> screenText(dates).contains("已拒绝"));
        assertEquals(6, ((Number) rows("dates", "fromId", "1003").get(0).get("status")).intValue());
        // The right button that accepts a pending invitation deletes a refused one. The row is
        // gone once the dates table holds nothing from 1003.
        row(dates, "Carol邀请").findViewById(R.id.item_user_date_tv_bottom_right).performClick();
        waitFor(() -> rows("dates", "fromId", "1003").isEmpty());
        assertFalse(screenText(dates).contains("Carol邀请"));

        row(dates, "Bob邀请").findViewById(R.id.item_user_date_tv_bottom_right).performClick();
        waitFor(() -> screenText(dates).contains("晒票根"));
        assertEquals(2, ((Number) rows("dates", "fromId", "1002").get(0).get("status")).intValue());

        clickRow(dates, "Bob邀请");
        Intent profile = shadowOf(dates).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra(UserInfoActivity.EXTRA_USER_ID));
    }
}
