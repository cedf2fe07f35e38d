/*
 * A full-screen viewer that pages through the shared AppState.viewerImages list, starting at the
 * "index" extra. onCreate builds an ImagePager whose callbacks start a load for a page, cancel it
 * when the page is released, and update the counter and title. Each load is an ImageLoadTask run
 * by ThreadUtils and kept in a SparseArray by page, so a page never has two loads at once. Loads
 * send their UI changes back through the handler. The download button saves the current page's
 * image to the gallery in the background. finish clears the shared list and plays a custom exit
 * animation.
 */
package com.android.zenvoria.img;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.dialog.LoadingDialog;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.AppUtils;
import com.bratevel.image.ImageLoader;
import com.nursenote.utils_library.ThreadUtils;
import com.nursenote.utils_library.image.ImageUtils;

import java.util.List;

/**
 * A full-screen pager over AppState.viewerImages. moduleId is the image path and content is the
 * title.
 */
public class NewImageReadActivity extends Activity {
    private TextView pageView;
    private TextView titleView;
    public List<Article> images;
    private ImagePager imagePager;
    private ImageView downloadView;
    /**
     * Holds the live task for each page index; an entry is set to null when cancelled or done, so
     * getTask returns null for an idle page.
     */
    private SparseArray<ImageLoadTask> tasks = new SparseArray<>();
    /**
     * Created while the activity is constructed on the main thread, so posts through it run on the
     * main thread; onDestroy removes whatever is still pending.
     */
    private Handler handler = new Handler();
    public LoadingDialog loadingDialog;

    public void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.pauseAndDestroy(this);
        LoadingDialog.dismissLoading(loadingDialog);
        if (handler != null) {
            // Dropping pending posts keeps a delayed setPageBitmap from running after the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qiu.niorgai.statusbar.StatusBarCompat.setTranslucentStatusBar(this);
        System.gc();
        images = AppState.viewerImages;
        // With no shared list the viewer closes at once, returning before any view is set up.
        if (images == null) {
            finish();
            return;
        }
        int index = getIntent().getIntExtra("index", 0);
        setContentView(R.layout.activity_new_read_img);
        final int pageCount = images.size();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.read_img_control_main_rl);
        titleView = (TextView) findViewById(R.id.read_img_title_tv);
        pageView = (TextView) findViewById(R.id.read_img_page_tv);
        downloadView = (ImageView) findViewById(R.id.read_img_down_iv);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureLoadingDialog();
                loadingDialog.show();
                // Loading and inserting into the gallery run off the main thread; toasts and
                // dialog changes are posted back through imagePager.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int pg = imagePager.getMyCurScreen();
                            final String path = getImagePath(pg);
                            Bitmap b = ImageLoader.loadBitmapFromUrl(NewImageReadActivity.this, path);
                            // A failed load returns early without a toast; the finally block still
                            // dismisses the dialog.
                            if (b == null) {
                                return;
                            }
                            final String mPath = ImageUtils.insertImageToGallery(NewImageReadActivity.this, b);
                            imagePager.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showToast(NewImageReadActivity.this, "保存成功,路径：" + mPath);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            imagePager.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        imagePager = new ImagePager(this) {
            @Override
            public void onScrollFinished() {

            }

            @Override
            public void onScrollStateChanged(int newState, boolean currentIsAtLeft) {
            }

            @Override
            public void onPageSelected(int id) {
                // id is zero-based and the counter is one-based: page 0 of 5 shows "1/5".
                pageView.setText(id + 1 + "/" + pageCount);
                NewImageReadActivity.this.setTitle(id);
            }

            @Override
            public void onLoadPage(int id) {
                loadPage(id);
            }

            @Override
            public void onReleasePage(int id) {
                cancelTask(id);
            }
        };
        layout.addView(imagePager, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pageView.setText(index + 1 + "/" + pageCount);
        setTitle(index);
        // Called after the pager is in the layout and the counter and title show the start page.
        imagePager.initPages(index, pageCount);
    }

    @Override
    public void setTitle(int position) {
        String title = getImageTitle(position);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
    }


    public String getImagePath(int page) {
        // An index out of range gives null, which loadPage treats as nothing to load.
        return page >= 0 && page < images.size() ? images.get(page).moduleId : null;
    }

    //取得图片标题
    public String getImageTitle(int page) {
        return page >= 0 && page < images.size() ? images.get(page).content : null;
    }


    private void loadPage(int location) {
        String path = getImagePath(location);
        String title = getImageTitle(location);
        if (TextUtils.isEmpty(path)) return;
        // A request for a page that is already loading is ignored.
        if (getTask(location) != null)
            //已经在加载了
            return;
        ImageLoadTask task = new ImageLoadTask(path, location);
        ThreadUtils.execute(task);
        tasks.put(location, task);
    }

    private ImageLoadTask getTask(int location) {
        return tasks.get(location);
    }

    private void cancelTask(int location) {
        ImageLoadTask task = getTask(location);
        if (task != null) task.cancel();
        // The slot is set to null instead of removed; getTask treats the two the same.
        tasks.put(location, null);
    }

    private void releaseTask(int id) {
        cancelTask(id);
    }

    /**
     * Loads one page on a worker thread and posts three steps to the handler: spinner on, the
     * bitmap, then spinner off.
     */
    class ImageLoadTask implements Runnable {
        private String imagePath;
        private int index;
        private boolean cancelled = false;

        public ImageLoadTask(String imagePath, int index) {
            this.imagePath = imagePath;
            this.index = index;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imagePager.setPageLoading(index, true);
                }
            });
            Bitmap bitmap = ImageLoader.loadBitmapFromUrl(NewImageReadActivity.this, imagePath);
            int imageDelay = 0;
            if (bitmap != null) {
                imageDelay = 50;
            }
            // A second attempt is made only when the first returned null. The 50 ms delay applies
            // only when the first attempt succeeded, so a bitmap from the retry is posted without
            // delay.
            if (bitmap == null)
                bitmap = ImageLoader.loadBitmapFromUrl(NewImageReadActivity.this, imagePath);
            // The flag is checked once, after loading, so a task cancelled mid-load skips
            // delivering its bitmap but still turns the spinner off.
            if (!cancelled) {
                // The bitmap is downscaled against ImageUtils.getMaxTextureSize() before it
                // reaches the pager.
                final Bitmap scaled = ImageUtils.downscaleBitmap(bitmap, ImageUtils.getMaxTextureSize());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imagePager.setPageBitmap(scaled, index);
                    }
                }, imageDelay);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imagePager.setPageLoading(index, false);
                    // The entry is cleared only if it is still this task, so a newer task started
                    // for the same page after a cancel is not dropped.
                    if (getTask(index) == ImageLoadTask.this) releaseTask(index);
                }
            });
        }

        public void cancel() {
            // Only sets the flag, which run checks after loading.
            cancelled = true;
            Thread.interrupted();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // 4 is the value of KeyEvent.KEYCODE_BACK. Back goes through the overridden finish so the
        // cleanup and exit animation apply; other keys get the default handling.
        if (4 == keyCode) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    public void finish() {
        super.finish();
        // Clearing the shared list means a later launch that does not set it finishes at once in
        // onCreate.
        AppState.viewerImages = null;
        // Replaces the default exit transition with these two animations.
        overridePendingTransition(R.anim.fade_no, R.anim.scale_out);
    }
}
