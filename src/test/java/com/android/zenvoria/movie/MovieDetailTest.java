/*
 * Opens the detail screen of movie m1 from a bare host activity and waits until a review text has
 * loaded. It then checks the title, synopsis, reviews and count labels in one captured screen
 * text. The last check compares the first and last index of the title and of the review-count
 * label, so each must appear exactly once.
 */
package com.android.zenvoria.movie;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;

/** A movie's detail with its facts, synopsis and reviews. */
public class MovieDetailTest extends MovieTestBase {

    @Test
    public void detailShowsFactsAndReviews() throws Exception {
        startSession();
        Activity host = host();
        ActivityNavigator.openMovieDetail(host, "m1");
        Activity detail = opened(host);
        // The text is captured only after this review appears, so every later assertion reads the
        // same loaded screen.
        waitFor(() -> screenText(detail).contains("今年最好的太空电影。"));
        String text = screenText(detail);
        assertTrue(text, text.contains("Star Voyage"));
        assertTrue(text, text.contains("一队船员穿越银河。"));
        assertTrue(text, text.contains("特效很棒，中段略长。"));
        assertTrue(text, text.contains("好评1") && text.contains("中评1") && text.contains("图片1"));
        // The review rows of the movie's own page show no movie block: its name and count are in the head only.
        assertTrue(text, text.indexOf("Star Voyage") == text.lastIndexOf("Star Voyage") && text.indexOf("条影评") == text.lastIndexOf("条影评"));
    }
}
