/*
 * Adds image upload and camera-permission handling on top of BaseNetFragment. uploadImages records
 * how many paths were sent, shows a non-cancelable loading dialog and calls uploadFiles. The reply
 * counts as success only when the server result is successful and returns exactly as many paths as
 * were sent; then uploadedPaths is stored and onUploadSuccess runs, otherwise onUploadFailed runs.
 * Permission requests go through PermissionHelper with one shared callback that forwards each
 * outcome to the overridable onPermission hooks, and system results are passed on to
 * PermissionsManager.
 */
package com.android.zenvoria.base;

import android.support.annotation.NonNull;

import com.android.zenvoria.R;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.FileList;
import com.android.zenvoria.net.callback.BeanCallback;
import com.android.zenvoria.permission.PermissionHelper;
import com.android.zenvoria.permission.PermissionUtil;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.anthonycr.grant.PermissionsManager;
import com.bratevel.media.bean.SendDataBean;
import com.bratevel.media.util.ProviderUtil;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;

public abstract class BaseUploadImgFragment extends BaseNetFragment {

    /**
     * Number of paths passed to the latest uploadImages call, compared with the reply's path
     * count.
     */
    protected int uploadCount;
    /**
     * Server paths from the last fully successful upload; null until then, and cleared by
     * BasePublishImgGridFragment.hasPics when no pictures remain.
     */
    protected List<String> uploadedPaths;

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A static field, so items left by one screen stay visible to others until clearProviderItems
     * runs.
     */
    public static List<SendDataBean> getProviderItems() {
        return ProviderUtil.items;
    }

    public static void clearProviderItems() {
        ProviderUtil.items = null;

    }

    // Loading相关
    public void showLoading() {
        // Not cancelable, so the dialog stays until onAfter or onFileList hides it.
        getLoadingDialog().setCancelable(false);
        getLoadingDialog().show();
    }

    public void hideLoading() {
        getLoadingDialog().dismiss();
    }

    // 错误相关
    private void showUploadError() {
        AppUtils.showToast(activity, "上传图片失败，请重试 或 检查网络连接");
    }


    /**
     * 上传图片专用
     */
    public void uploadImages(List<String> paths) {
        /**
         * 判断是否需要上传
         */
        uploadCount = CollectionUtils.isNotEmpty(paths) ? paths.size() : 0;
        // With no paths only a toast is shown; neither onUploadSuccess nor onUploadFailed runs.
        if (uploadCount == 0) {
            AppUtils.showToast(activity, "暂无图片上传");
            hideLoading();

        } else {
            showLoading();
            uploadFiles(paths, new BeanCallback() {
                @Override
                public void onResponse(Object response) {
                    onFileList((FileList) response);
                }

                @Override
                public void onAfter() {
                    // Hides the dialog once the request completes, on both the success and the
                    // error path.
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onError(Call call, Exception e) {
                    // This override only shows a toast; it does not call onUploadFailed.
                    super.onError(call, e);
                    showUploadError();
                }

                public void onFileList(FileList response) {
                    hideLoading();
                    //tips message
                    ResultUtils.showErrorMessage(activity, response);
                    if (ResultUtils.isSuccess(response)) {
                        // Example: sending three paths and getting two back counts as failure,
                        // with a toast and onUploadFailed, even though the server reported
                        // success.
                        if (CollectionUtils.isNotEmpty(response.filePaths)
                                && uploadCount == response.filePaths.size()) {
                            uploadedPaths = response.filePaths;

                            onUploadSuccess(response.filePaths);
                        } else {
                            showUploadError();
                            onUploadFailed();
                        }
                    } else {
                        onUploadFailed();
                    }
                }
            });
        }
    }

    public abstract void onUploadSuccess(List<String> onLinestrings);

    public abstract void onUploadFailed();

    // ================================ 权限管理 ==================================
    protected boolean hasCameraPermission() {
        return !PermissionUtil.lacksPermissions(activity, PermissionUtil.CAMERA_PERMISSIONS);
    }

    public void requestCameraPermission() {
        // Every outcome comes back through permissionListener below.
        PermissionHelper.requestPermissions(null, this, PermissionUtil.CAMERA_PERMISSIONS, permissionListener);
        getResources().getString(R.string.camera_permission);
    }


    PermissionHelper.PermissionCallback permissionListener = new PermissionHelper.PermissionCallback() {

        @Override
        public void onGranted2() {
            onPermissionGranted();

        }

        @Override
        public void onDenied2() {
            onPermissionDenied();

        }

        // Shows a hint, opens the app settings screen, then reports the rationale hook.
        @Override
        public void onDeniedQuickly() {
            AppUtils.showToast(activity, R.string.camera_permission);
            PermissionUtil.openAppSettings(BaseUploadImgFragment.this.activity);
            onPermissionRationale();
        }

        @Override
        public void onFinished() {
            onPermissionNeverAsk();

        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.info("info", "Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        // Results go straight to PermissionsManager so it can settle pending requests; requestCode
        // is not used here.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Empty by default; BasePublishImgGridFragment re-requests on denial and ends the activity on
     * never-ask.
     */
    public void onPermissionGranted() {

    }

    public void onPermissionDenied() {

    }

    public void onPermissionRationale() {

    }

    public void onPermissionNeverAsk() {

    }
}
