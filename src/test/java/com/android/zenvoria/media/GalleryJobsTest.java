/*
 * Checks the picture picker against a fake MediaStore. Images is a ContentProvider registered
 * under the MediaStore authority, and it lists whatever paths the static Images.paths holds.
 * openGallery writes four empty files, fills that list, opens the gallery through
 * ActivityNavigator and waits for four grid cells. Grid cell 0 starts the camera, and the
 * assertions show that cell i stands for Images.paths.get(i - 1). Both tests read the outcome from
 * the static ProviderUtil.items after the gallery finishes.
 */
package com.android.zenvoria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.bratevel.media.util.ProviderUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery picks up to the asked count of the device's pictures, or takes one. */
public class GalleryJobsTest extends AppTestBase {

    /** The device's pictures as MediaStore lists them: id and file path. */
    public static class Images extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test see the same list;
         * openGallery clears it before every test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored, so every query returns all paths
            // in list order. Ids are 1-based: the path at index 0 gets _ID 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) cursor.addRow(new Object[]{i + 1, paths.get(i)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity gallery;
    private GridView grid;

    @Before
    public void openGallery() throws Exception {
        // The files exist only so that each listed path points at a real file; they are zero bytes
        // long.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        // Clearing first matters because the list is static and would otherwise keep the previous
        // test's four paths, giving eight rows.
        Images.paths.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.gif"}) {
            new FileOutputStream(new File(dir, name)).close();
            Images.paths.add(new File(dir, name).getPath());
        }
        // The gallery's MediaStore queries reach Images.query only once the provider is
        // registered, so this must happen before the gallery opens.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "2/2" counter and the limit toast show that the last argument, 2, caps how many
        // pictures can be picked.
        ActivityNavigator.openGallery(host, 7, 2);
        gallery = next(host);
        grid = gallery.findViewById(R.id.fg_gallery_gridview);
        // The cells appear after an asynchronous load, and getChildAt would return null if the
        // tests clicked before it finished.
        waitFor(() -> grid.getChildCount() == 4);
    }

    @Test
    public void picksUpToTheAskedCountAndReturnsThePathsInOrder() throws Exception {
        // Cells 2 and 1 fill the limit of two, so the click on cell 3 is refused. That refusal
        // raises the toast and leaves the counter at "2/2".
        grid.getChildAt(2).performClick();
        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        assertEquals("不可以超过2张", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.fg_gallery_shownum_tv)).getText().toString());
        gallery.findViewById(R.id.fg_gallery_ok_tv).performClick();
        waitFor(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Paths come back in click order: cell 2 (paths[1]) first, then cell 1 (paths[0]).
        assertEquals(Arrays.asList(Images.paths.get(1), Images.paths.get(0)), AppState.extractPicPaths(ProviderUtil.items));
    }

    @Test
    public void takesAPhotoAndReturnsItsPath() throws Exception {
        // Clicking cell 0 starts an image-capture intent whose EXTRA_OUTPUT Uri is under the app's
        // own provider authority.
        grid.getChildAt(0).performClick();
        Intent camera = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.android.zenvoria.provider", output.getAuthority());
        // The camera writes where the provider's external-cache path points (Robolectric can't open the stream here).
        try (OutputStream out = new FileOutputStream(new File(gallery.getExternalCacheDir(), output.getLastPathSegment()))) {
            // Writing three bytes lets the final length check prove that the returned path is this
            // very file, not an empty one.
            out.write(new byte[]{1, 2, 3});
        }
        // Only a RESULT_OK from the camera makes the gallery publish the path and finish.
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(gallery::isFinishing);
        String path = ProviderUtil.items.get(0).picPath;
        assertTrue(path, path.endsWith("galleyCameraPic.jpg") && new File(path).length() == 3);
    }
}
