/*
 * Checks that the image viewer opens on the requested page, shows the title and a "page/total"
 * counter, and scales each picture to its own shape. png builds blank PNGs of known size, and
 * picture wraps an address and a title in an Article. shownRatio finds the pager child for a page
 * and returns the height-to-width ratio of its shown rectangle. Each test compares that ratio with
 * the source image's proportions.
 */
package com.android.zenvoria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.img.ImagePager;
import com.android.zenvoria.img.MyRelativeLayout;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ActivityNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The image viewer shows the pictures it is given, network or local, one page each. */
public class ImageViewerJobsTest extends AppTestBase {

    /**
     * Only the dimensions matter: ImageIO encodes an all-black RGB image, so the viewer's shown
     * ratio can be checked against height / width.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * moduleId carries the picture's address or file path, and content carries the title the
     * viewer shows.
     */
    private static Article picture(String path, String title) {
        Article item = new Article();
        item.moduleId = path;
        item.content = title;
        return item;
    }

    /** Height to width of the picture that the page shows (0 while none is loaded); lets the 50 ms show delay pass. */
    private static float shownRatio(Activity viewer, int page) {
        // Each call advances the main looper by 50 ms, so repeated calls inside waitFor keep
        // moving the clock forward until the delayed show has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ImagePager pager = (ImagePager) ((RelativeLayout) viewer.findViewById(R.id.read_img_control_main_rl)).getChildAt(0);
        // The pager can hold neighbouring pages, so children are matched by getMPage. Children
        // with a zero-width rectangle are skipped because their picture has not loaded yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            MyRelativeLayout child = (MyRelativeLayout) pager.getChildAt(i);
            RectF rect = child.getMyNewImageView().getPageRectF();
            // For example, a 40×20 picture gives 20 / 40 = 0.5.
            if (child.getMPage() == page && rect.width() > 0) return rect.height() / rect.width();
        }
        return 0;
    }

    @Test
    public void networkPicturesOnePageEachWithTitleAndNumber() throws Exception {
        // The viewer is given baseUrl + "uploadfiles/photo/…" addresses, and the backend answers
        // them with these files.
        backend.putFile("photo/p1.png", png(40, 20));
        backend.putFile("photo/p2.png", png(30, 30));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Start index 1 opens the viewer on the second picture, which is why "Second" and "2/2"
        // are expected before any swipe.
        ActivityNavigator.openImagePreview(host, Arrays.asList(picture(ApiUrls.baseUrl + "uploadfiles/photo/p1.png", "First"),
                picture(ApiUrls.baseUrl + "uploadfiles/photo/p2.png", "Second")), 1);
        Activity viewer = next(host);
        assertTrue(screenText(viewer), screenText(viewer).contains("Second") && screenText(viewer).contains("2/2"));
        waitFor(() -> shownRatio(viewer, 1) > 0 && shownRatio(viewer, 0) > 0);
        // Page 1 is 30×30, so the ratio is 1; page 0 is 40×20, so the ratio is 0.5.
        assertEquals(1f, shownRatio(viewer, 1), 0.01);
        assertEquals(0.5f, shownRatio(viewer, 0), 0.01);
        ((ImagePager) ((RelativeLayout) viewer.findViewById(R.id.read_img_control_main_rl)).getChildAt(0)).setCurrentItem(0);
        // Moving the pager to page 0 changes the counter to "1/2" and the title to the first
        // picture's.
        waitFor(() -> screenText(viewer).contains("1/2"));
        assertTrue(screenText(viewer), screenText(viewer).contains("First"));
    }

    @Test
    public void localPictureWithTheSaveButton() throws Exception {
        // A 20×60 picture, so the expected ratio is 60 / 20 = 3.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.png");
        Files.write(file.toPath(), png(20, 60));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The true argument is what makes the save button (read_img_down_iv) visible; 0 is the
        // start index.
        ActivityNavigator.openLocalImagePreview(host, Collections.singletonList(file.getPath()), true, 0);
        Activity viewer = next(host);
        assertTrue(screenText(viewer), screenText(viewer).contains("1/1"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.read_img_down_iv).getVisibility());
        waitFor(() -> shownRatio(viewer, 0) > 0);
        assertEquals(3f, shownRatio(viewer, 0), 0.01);
    }
}
