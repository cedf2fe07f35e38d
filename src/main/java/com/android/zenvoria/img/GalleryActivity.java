/*
 * Shows a gallery picker fragment and lets the user choose pictures from it or take one with the
 * camera. The fragment's callbacks lead to three outcomes: finish, processPictures for a chosen
 * list, or openCamera. A camera shot comes back through onActivityResult and is wrapped by
 * returnPicPath into the same one-item list shape. processPictures stores the list in the static
 * ProviderUtil.items, shows a blocking dialog and runs an AsyncTask. That task swaps each
 * oversized picture's path for a compressed copy, then ends the activity. The caller gets only
 * RESULT_OK without data, so it reads the pictures from ProviderUtil.items.
 */
package com.android.zenvoria.img;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.dialog.LoadingDialog;
import com.android.zenvoria.utils.AppUtils;
import com.bratevel.media.bean.SendDataBean;
import com.bratevel.media.fragment.GalleryPicFragment;
import com.bratevel.media.ifc.IGalleryPicListener;
import com.bratevel.media.util.ProviderUtil;
import com.nursenote.utils_library.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * use to take photo or select pictures from gallery
 */

public class GalleryActivity extends BaseActivity {

    /**
     * Created once by getPicFragment and reused, so its listener is attached a single time.
     */
    private GalleryPicFragment picFragment;

    private LoadingDialog loadingDialog;

    public String imageDir;

    /**
     * Stays -1 when the caller passed no "requestCode" extra; onPostExecute calls
     * setResult(RESULT_OK) only when it differs from -1.
     */
    private int requestCode = -1;

    /**
     * initViews overwrites this with the "maxSize" extra, which defaults to 9 when absent, so 6
     * holds only until initViews runs.
     */
    private int maxSize = 6;//最多一次可以选择的图片个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        // No content fragment is offered here; the picker is put into R.id.activity_fl_content by
        // showFragment, called from initViews.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
            loadingDialog.release();
        // Cancelling the task means its onPostExecute will not run, so it cannot dismiss a
        // released dialog or finish an activity that is already gone.
        cancelCompressTask();
    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(this);
        imageDir = AppUtils.getTakeImageDir();
        requestCode = getIntent().getIntExtra("requestCode", -1);
        maxSize = getIntent().getIntExtra("maxSize", 9);
        showFragment(getPicFragment());
    }

    @Override
    public void initData() {

    }

    /**
     * 显示选择图片的页面
     *
     * @param fragment
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_fl_content, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved; the cost is that this transaction may not be restored later.
        ft.commitAllowingStateLoss();
    }

    private GalleryPicFragment getPicFragment() {
        if (picFragment == null) {
            picFragment = new GalleryPicFragment();
            // Maps the picker's callbacks: back finishes, gotoNext hands the chosen list to
            // processPictures, and openTakePhoto starts the camera.
            picFragment.setICommonOperaListener(new IGalleryPicListener() {
                @Override
                public void canBack() {
                    finish();
                }

                @Override
                public void gotoNext(Object list) {
                    processPictures(list);
                }

                @Override
                public void openTakePhoto() {
                    openCamera();
                }
            });
        }
        // Applied on every call, not only when the fragment is created, so the limit follows the
        // current maxSize.
        picFragment.setMaxSize(maxSize);
        picFragment.setTitleBarColor(ContextCompat.getColor(activity, R.color.white));//设置标题栏背景颜色
        picFragment.setTitleTextColor(ContextCompat.getColor(activity, R.color.black));//设置标题栏字体颜色
        return picFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and 4 is the request code openCamera passes to
        // startActivityForResult; a cancelled capture leaves the picker open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {//相机
                onCameraResult();
            }
        }
    }

    public void returnPicPath(String picPath) {
        // A null or empty path is ignored; otherwise the path becomes a one-element list of type
        // 1, so a camera shot goes through the same compression as gallery picks.
        if (!TextUtils.isEmpty(picPath)) {
            List<Object> list = new ArrayList<>();
            SendDataBean bean = new SendDataBean();
            bean.type = 1;
            bean.picPath = picPath;
            list.add(bean);
            processPictures(list);
        }
    }

    private AsyncTask<Void, Void, Void> loadTask;

    private void cancelCompressTask() {
        if (loadTask != null)
            loadTask.cancel(true);
        // Cleared so that the next processPictures call starts from no task.
        loadTask = null;
    }

    private void processPictures(Object list) {
        // Unchecked cast: the list must hold SendDataBean items. The caller reads its result from
        // this static field.
        ProviderUtil.items = (List<SendDataBean>) list;
        // The dialog cannot be dismissed while compression runs, so the user waits for
        // onPostExecute to finish the activity.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // Any earlier run is cancelled first, so only one task rewrites ProviderUtil.items at a
        // time.
        cancelCompressTask();
        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (ProviderUtil.items != null) {
                    String filePath;
                    int size = ProviderUtil.items.size();
                    for (int i = 0; i < size; i++) {
                        filePath = ProviderUtil.items.get(i).picPath;
                        // GIF entries keep their original path and are never compressed.
                        if (filePath != null && filePath.endsWith(".gif"))
                            continue;
                        File oriFile = new File(filePath);
                        // Only files that exist and that ImageUtils.isFileTooLarge reports as too
                        // large are compressed; every other item keeps its path.
                        if (oriFile.exists() && ImageUtils.isFileTooLarge(oriFile.length())) {
                            // The compressed copy reuses the file name prefixed by the item index,
                            // so "/a/b/c.jpg" at index 0 goes to getImagePathByName("0_c.jpg").
                            String imagePath = AppUtils.getImagePathByName(i + "_" + filePath.substring(filePath.lastIndexOf("/") + 1));
                            ImageUtils.compressFile(filePath, imagePath);
                            File compressFile = new File(imagePath);
                            // The path is swapped only when compression produced a non-empty file,
                            // so a failed compression leaves the original path in place.
                            if (compressFile.exists() && compressFile.length() > 0) {
                                ProviderUtil.items.get(i).picPath = imagePath;
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (requestCode != -1) {
                    setResult(RESULT_OK);
                }
                // Finishes whether or not any file was compressed.
                finish();
            }
        };
        loadTask.execute();
    }

    /**
     * Written by openCamera and read back by onCameraResult; both join it to getExternalCacheRoot
     * to get the same full path.
     */
    private String cameraFileName;

    /**
     * 打开相机
     */
    private void openCamera() {
        // The millisecond prefix gives each capture a distinct file name.
        cameraFileName = System.currentTimeMillis() + "galleyCameraPic.jpg";
        try {
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraUri());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                grantUriPermissions(captureIntent);
            }
            startActivityForResult(captureIntent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri getCameraUri() {
        String path = AppUtils.getExternalCacheRoot() + File.separator + cameraFileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority, package name plus ".provider", must match a FileProvider declared for
            // this app, or getUriForFile throws.
            return FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    private void onCameraResult() {
        // Rebuilds the path that getCameraUri gave the camera as its output, so the captured file
        // is found there.
        String picPath = AppUtils.getExternalCacheRoot() + File.separator + cameraFileName;
        returnPicPath(picPath);
    }

    private void grantUriPermissions(Intent startIntent) {
        // The camera app needs write access to store the image at the content URI; read is granted
        // along with it.
        startIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
