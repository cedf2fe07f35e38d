/*
 * Passing null opens the list for the signed-in user 1001. It shows that user's review with its
 * movie title and review count, and not the other review text. Deleting goes through a confirm
 * dialog, after which review v2 leaves both the table and the screen.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A user's reviews, with their movies; the own ones can be deleted. */
public class UserReviewsTest extends MovieTestBase {

    @Test
    public void ownReviewsListedAndDeleted() throws Exception {
        signIn("13800000001", "secret1");
        Activity host = host();
        ActivityNavigator.openUserMovieCommentList(host, null);
        Activity list = opened(host);
        waitFor(() -> screenText(list).contains("特效很棒，中段略长。"));
        String text = screenText(list);
        assertTrue(text, text.contains("Star Voyage") && text.contains("2条影评"));
        assertFalse(text, text.contains("今年最好的太空电影。"));

        // findViewById returns the first delete view in the tree, which here belongs to the only
        // listed review.
        list.findViewById(R.id.item_movie_detail_tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_common_icon_tv_bottom_right).performClick();
        waitFor(() -> rows("reviews", "id", "v2").isEmpty());
        assertTrue(rows("reviews", "id", "v2").isEmpty());
        assertFalse(screenText(list).contains("特效很棒，中段略长。"));
    }
}
