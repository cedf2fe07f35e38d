/*
 * Signed in as 1001, the test opens a review from movie m1's detail screen, where one reply
 * already shows. The praise button is tapped twice: after the first tap v1 has no praises, after
 * the second it has one by 1001. Replies go through the comment dialog. A blank reply is refused
 * with a toast and a plain one is added. A reply sent after clicking an existing reply row stores
 * that reply's author as replyUserId and shows with an @ prefix.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A review with its replies and praises; reply (also to a reply), praise, unpraise. */
public class ReviewDetailTest extends MovieTestBase {

    @Test
    public void replyPraiseAndUnpraise() throws Exception {
        signIn("13800000001", "secret1");
        Activity review = openReview("今年最好的太空电影。");
        waitFor(() -> screenText(review).contains("同意！"));
        assertTrue(screenText(review), screenText(review).contains("评论 (1)"));
        review.findViewById(R.id.item_main_bottom_ll_zan).performClick();
        waitFor(() -> rows("praises", "reviewId", "v1").isEmpty());
        assertTrue(rows("praises", "reviewId", "v1").isEmpty());
        review.findViewById(R.id.item_main_bottom_ll_zan).performClick();
        waitFor(() -> rows("praises", "reviewId", "v1").size() == 1);
        assertEquals("1001", rows("praises", "reviewId", "v1").get(0).get("userId"));

        click(review, R.id.fg_movie_comment_detail_tv_bottom);
        send("   ");
        assertEquals("请输入评论内容", toast());
        send("Saw it twice");
        waitFor(() -> screenText(review).contains("Saw it twice"));
        clickRow(review, "同意！");
        send("Me too");
        waitFor(() -> screenText(review).contains("@Alice\tMe too"));
        assertEquals("1001", rows("comments", "content", "Me too").get(0).get("replyUserId"));
        // The count goes from 1 to 3 because both replies sent above are counted.
        assertTrue(screenText(review), screenText(review).contains("评论 (3)"));
    }

    /**
     * Waits for the review text on the detail screen before clicking its row, since row() fails at
     * once when nothing matches.
     */
    Activity openReview(String content) throws Exception {
        Activity host = host();
        ActivityNavigator.openMovieDetail(host, "m1");
        Activity detail = opened(host);
        waitFor(() -> screenText(detail).contains(content));
        clickRow(detail, content);
        return opened(detail);
    }

    static void send(String text) throws InterruptedException {
        // Takes the dialog shown last, so the reply dialog must already be open; the text is set
        // directly before send is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_comment_reply_content)).setText(text);
        dialog.findViewById(R.id.dialog_comment_reply_send).performClick();
        settle();
    }
}
