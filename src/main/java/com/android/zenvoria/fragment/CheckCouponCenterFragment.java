/*
 * Shows a coupon verification centre: a header with the stored user's details sits above a paged
 * list of coupons, and a scan button reads a QR code and submits it for verification. Tapping the
 * button checks the camera permission. If it is missing, the permission is requested through
 * permissionCallback; otherwise the capture screen opens for a result. onActivityResult hands the
 * scanned text to handleScanResult, whose verifyCallback shows a success dialog and reloads the
 * list. Loads go through loadCoupons into couponListCallback, and the shared useCache field makes
 * a cached first load trigger one follow-up network load.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.GoodAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.OrderCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.permission.PermissionHelper;
import com.android.zenvoria.permission.PermissionUtil;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.CheckCouponHeadView;
import com.anthonycr.grant.PermissionsManager;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 核销优惠券
 */
public class CheckCouponCenterFragment extends BaseListFragment {
    /**
     * 扫描二维码请求
     */
    private static final int SCAN_REQUEST_CODE = 22;
    /**
     * 扫描二维码按钮
     */
    private ImageView qrScanButton;
    private GoodAdapter adapter;
    private cn.easydone.swiperefreshendless.HeaderViewRecyclerAdapter endlessAdapter;
    private CheckCouponHeadView headView;

    /**
     * Handles the outcome of the camera request. A grant opens the scanner at once and a plain
     * denial does nothing. A quick denial shows a toast and opens the app settings, where the
     * permission can be granted by hand.
     */
    PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted2() {
            openCapture();
        }

        @Override
        public void onDenied2() {
        }

        @Override
        public void onDeniedQuickly() {
            AppUtils.showToast(activity, R.string.camera_permission);
            // 打开权限设置界面
            PermissionUtil.openAppSettings(activity);
        }

        @Override
        public void onFinished() {

        }
    };

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean isHidden, String apiPath) {

    }

    /**
     * Sets the title before super.initView2() and then wires the scan button. The button either
     * requests the camera permission first or opens the scanner directly.
     */
    @Override
    public void initView2() {
        setTitle("核销中心", true);
        super.initView2();
        qrScanButton = (ImageView) findView(R.id.fragment_check_coupon_center_iv_qrscan);
        qrScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lacksCameraPermission()) {
                    requestCameraPermission();
                } else {
                    openCapture();
                }
            }
        });
    }

    /**
     * headView is only assigned in createAdapter, so that must have run before this. The first
     * load passes cache = true, which couponListCallback answers with a second load from the
     * network.
     */
    @Override
    public void initData() {
        // 用户信息
        UserDetail user = UserPrefs.getUserInfo(activity);
        // 显示用户信息
        headView.setData(user);
        // 请求优惠券信息
        loadCoupons(true);
    }

    /**
     * Dismisses the lazily built success dialog and drops it so it is not left showing after the
     * fragment is destroyed; a later showSuccessDialog would build a fresh one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_coupon_center;
    }

    /**
     * Wraps the coupon adapter in a header adapter that carries the CheckCouponHeadView and
     * returns the wrapper as the list's adapter. Tapping a coupon opens the goods detail for its
     * couponId; the buy callback does nothing.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GoodAdapter(activity, 4);
        adapter.setOnGoodClickListener(new GoodAdapter.OnGoodClickListener() {
            @Override
            public void onBuyClick(int position) {

            }

            @Override
            public void onItemClick(View itemView, int position) {
                Coupon coupon = (Coupon) adapter.getItem(position);
                if (coupon != null) {
                    ActivityNavigator.openGoodDetailNormal(activity, coupon.couponId);
                }
            }
        });
        endlessAdapter = new cn.easydone.swiperefreshendless.HeaderViewRecyclerAdapter(adapter);
        headView = (CheckCouponHeadView) LayoutInflater.from(activity).inflate(R.layout.layout_check_coupon_head, toolbarLayout, false);
        endlessAdapter.addHeaderView(headView);
        // Called after addHeaderView, so the count passed includes the header just added, which
        // here is 1.
        adapter.setHeaderCount(endlessAdapter.getHeadersCount());
        return endlessAdapter;
    }

    /**
     * Refresh and paging both reload without cache. The page number comes from getCurrentPage(),
     * not from the page argument.
     */
    @Override
    public void loadData() {
        loadCoupons(false);
    }

    @Override
    public void onLoadPage(int page) {
        loadCoupons(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both the matching request code and a non-null Intent. A return with no Intent is
        // ignored, and the scanned text is read from the "result" extra.
        if (requestCode == SCAN_REQUEST_CODE && data != null) {
            handleScanResult(data.getStringExtra("result"));
        }
    }

    /**
     * 打开扫描界面
     */
    private void openCapture() {
        //直接获取二维码扫描出的数据
        ActivityNavigator.openCaptureForResult(activity, SCAN_REQUEST_CODE);

    }

    /**
     * 检查相机权限
     */
    protected boolean lacksCameraPermission() {
        return PermissionUtil.lacksPermissions(activity, PermissionUtil.CAMERA_PERMISSIONS);
    }

    public void requestCameraPermission() {
        PermissionHelper.requestPermissions(null, this, PermissionUtil.CAMERA_PERMISSIONS, permissionCallback);
    }

    /**
     * Hands every permission result to PermissionsManager without calling super, so the grant
     * library's pending requests are notified.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.info("info", "Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 处理扫描结果
     *
     * @param content 二维码内容
     */
    private void handleScanResult(String content) {
        // A null or empty scan result sends nothing to the server.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        getCouponApi().confirmOrderByCode(content, verifyCallback);
    }

    /**
     * Built on first use by showSuccessDialog and reused after that; cleared in onDestroy.
     */
    private DelayedLoadingDialog successDialog;

    /**
     * 显示核销成功对话框
     */
    private void showSuccessDialog() {
        // Only the first call configures the progress range and message; later calls just show the
        // same instance again.
        if (successDialog == null) {
            successDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                }
            };
            successDialog.setProgressRange(1, 1);
            successDialog.setMessage("核销卡劵成功");
        }
        successDialog.show();
    }

    /**
     * Wraps the verification request. The shared loading dialog is shown in onBefore and dismissed
     * in onAfter.
     */
    LoginCallback verifyCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleVerify((ApiResponse) response);
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            getLoadingDialog().show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            getLoadingDialog().dismiss();
        }

        // Passes the response to ResultUtils.showErrorMessage first. Only a successful result
        // shows the success dialog and reloads the list from the network.
        public void handleVerify(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                showSuccessDialog();
                loadCoupons(false);
            }
        }

    };

    /**
     * 加载优惠券信息
     */
    private void loadCoupons(boolean cache) {
        // useCache is set before the request so the response handler knows whether the answer came
        // from the cached load. For example, initData sets it to true, the handler sees true and
        // calls loadCoupons(false), which sets it to false, so the chain stops after one extra
        // load.
        useCache = cache;
        getCouponApi().getOrders(cache, getCurrentPage(), couponListCallback);
    }


    OrderCallback couponListCallback = new OrderCallback() {

        @Override
        public int getOrderId() {
            return 0;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onResponse(Object response) {
            handleCoupons((ListResult<Coupon>) response);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the pull-to-refresh indicator once the request has finished.
            setRefreshing(false);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // A failed load resets paging through refreshPage().
            refreshPage();
        }

        public void handleCoupons(ListResult<Coupon> result) {
            // hasMore starts false, so a failed result leaves load-more off. On success, the total
            // comes from result.page, and the adapter decides whether more can load from
            // hasMorePages() and this page's items. A non-empty page hides the empty view and is
            // set or appended. An empty page shows the empty view and clears the list only when
            // nothing is loaded yet or hasMore() is false; otherwise the current items stay.
            boolean hasMore = false;
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                hasMore = adapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                } else if (adapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    adapter.setItems((List) null);
                }
            }
            // endLoading runs for success and failure alike, before the adapter's load-more flag
            // is updated.
            endLoading();
            adapter.setHasMore(hasMore);
            // 刷新列表
            if (useCache) {
                loadCoupons(false);
            }
        }
    };
}
