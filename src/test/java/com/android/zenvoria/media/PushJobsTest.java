/*
 * Hands push messages of each type to PushAgent.deliver and checks which activity the application
 * starts. For each known type it also checks the text on the opened screen and that closing the
 * screen starts AdActivity while the app is in the background. deliver returns the application's
 * next started intent, so every delivery must be read before the next one.
 */
package com.android.zenvoria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.activity.AdActivity;
import com.android.zenvoria.push.PushRedPackageDetailActivity;
import com.android.zenvoria.push.PushUserBalanceActivity;
import com.android.zenvoria.push.PushUserCardCouponsActivity;
import com.android.zenvoria.push.PushUserDateListActivity;
import com.android.zenvoria.push.PushUserFriendsApplyActivity;
import com.android.zenvoria.push.PushUserIntegralRecordListActivity;
import com.android.zenvoria.push.PushVerifyIdentityInfoActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A push message handed to the push stand-in opens the screen of its kind. */
public class PushJobsTest extends MediaTestBase {

    /**
     * Every message carries targetId "r1". The return value is null when the delivery started
     * nothing.
     */
    private static Intent deliver(String type) {
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.extra.put("type", type);
        msg.extra.put("targetId", "r1");
        PushAgent.getInstance(app).deliver(msg);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachKindOpensItsScreenAndClosingStartsTheAppWhenInBackground() throws Exception {
        // Each row holds the type string, the expected activity class and the text expected on
        // that screen. Types 3 and 4 share one screen with different texts, and so do 7 and 12,
        // and 8 and 9.
        Object[][] kinds = {{"1", PushUserFriendsApplyActivity.class, "好友申请"}, {"2", PushUserDateListActivity.class, "我的约影"},
                {"3", PushRedPackageDetailActivity.class, "Star Voyage首映红包"}, {"4", PushRedPackageDetailActivity.class, "红包详情"},
                {"5", PushVerifyIdentityInfoActivity.class, "验证身份信息"}, {"6", PushUserIntegralRecordListActivity.class, "积分记录"},
                {"7", PushUserCardCouponsActivity.class, "我的卡劵"}, {"12", PushUserCardCouponsActivity.class, "我的卡劵"},
                {"8", PushUserBalanceActivity.class, "我的余额"}, {"9", PushUserBalanceActivity.class, "我的余额"}};
        signIn("13800000001", "secret1");
        // In the background state, finishing each pushed screen is expected to start AdActivity.
        MyApplication.setInForeground(false);
        for (Object[] kind : kinds) {
            Intent intent = deliver((String) kind[0]);
            assertEquals((String) kind[0], ((Class<?>) kind[1]).getName(), intent.getComponent().getClassName());
            Activity screen = startActivity(intent);
            waitFor(() -> screenText(screen).contains((String) kind[2]));
            assertTrue(screenText(screen), screenText(screen).contains((String) kind[2]));
            // Finishing the screen is what starts the activity checked on the next line.
            screen.finish();
            assertEquals(AdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unknownKindStartsTheAppOnlyWhenInBackground() {
        MyApplication.setInForeground(true);
        // Type "13" has no screen: in the foreground nothing starts, so the result is null. In the
        // background even "abc" starts AdActivity.
        assertNull(deliver("13"));
        MyApplication.setInForeground(false);
        assertEquals(AdActivity.class.getName(), deliver("abc").getComponent().getClassName());
    }
}
