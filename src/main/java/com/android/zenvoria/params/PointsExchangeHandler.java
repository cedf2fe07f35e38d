/*
 * Routes a Coupon by its type field. Types 1 and 3 are claimed at once through CouponApi. Type 2
 * goes through a points confirm dialog, then a password dialog, then a password-checked transfer.
 * Type 4 is stored in AppState.goodToPay before the pay screen opens. Types 2 and 4 first require
 * a pay password; without one, the password setup screen opens instead. Claims and exchanges share
 * resultCallback, and the isClaim flag and pendingId carry the request's kind and coupon id across
 * the dialogs to it. On success it shows an auto-closing message, stores the new points balance
 * for exchanges and calls onSuccess.
 */
package com.android.zenvoria.params;

import android.app.Activity;
import android.content.Context;

import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.net.callback.PayCallback;
import com.android.zenvoria.pay.PayOrder;
import com.android.zenvoria.request.CouponApi;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.dialog.PayPasswordDialog;

/**
 * Description: 领取与积分兑换控制器。
 */
public abstract class PointsExchangeHandler {

    public static final int TYPE_DIRECT = 1;
    public static final int TYPE_POINTS = 2;
    public static final int REQUEST_LOGIN = 0x0013;

    private Context context;
    private CouponApi payApi;
    /**
     * Passed to PointsConfirmDialog as its mode; TYPE_POINTS makes an insufficient-points
     * confirmation finish the hosting Activity.
     */
    private int type = TYPE_DIRECT;

    private boolean isClaim;
    private String pendingId;
    private PointsConfirmDialog pointsDialog;
    private PayPasswordDialog inputDialog;
    private DelayedLoadingDialog loadingHelper;

    public PointsExchangeHandler(Context context, CouponApi api, int type) {
        this.context = context;
        this.payApi = api;
        this.type = type;
    }

    public void release() {
        if (payApi != null) {
            payApi.submitUrls();
            payApi = null;
        }
        if (loadingHelper != null) {
            loadingHelper.dismiss();
            loadingHelper = null;
        }
        if (pointsDialog != null) {
            pointsDialog.dismiss();
            pointsDialog = null;
        }
    }

    public void handleRequest(Coupon data) {
        if (data == null) return;
        if ((data.type == 2 || data.type == 4)
                && !UserPrefs.hasPayPassword(context)) {
            ActivityNavigator.openPasswordSet(context);
            return;
        }
        // Types other than 1 to 4 do nothing.
        switch (data.type) {
            case 1:
            case 3:
            	isClaim = true;
                payApi.submitTransfer(data.id, resultCallback);
                break;
            case 2: // 积分兑换
            	isClaim = false;
            	pendingId = data.id;
                getPointsDialog().show(data.integral);
                break;
            case 4:
                AppState.goodToPay = data;
                ActivityNavigator.openPay(context, 1, REQUEST_LOGIN);
                break;
        }
    }

    /**
     * 显示密码输入框。
     */
    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new PayPasswordDialog(context) {
                @Override
                public void onPasswordComplete(String password) {
                    // Uses the id saved when the type 2 coupon was handled, since the dialog
                    // callback has no coupon of its own.
                    payApi.submitTransferWithPassword(pendingId, password,
                            resultCallback);
                }
            };
        }
        inputDialog.show();
    }

    /**
     * 显示结果弹窗。
     */
    private void showMessage(String text) {
        // Created once and reused; each result message reopens it, and it closes itself after two
        // seconds.
        if (loadingHelper == null) {
            loadingHelper = new DelayedLoadingDialog(context) {
                @Override
                public void onDismissed() {
                }
            };
            loadingHelper.setProgressRange(1, 1);
        }
        loadingHelper.setMessage(text);
        loadingHelper.show();
    }

    /**
     * 获取积分兑换弹窗。
     */
    private PointsConfirmDialog getPointsDialog() {
        if (pointsDialog == null) {
            pointsDialog = new PointsConfirmDialog(context, type) {
                @Override
                public void onConfirm(boolean tooFewPoints) {
                    if (tooFewPoints) {
                        ((Activity) context).finish();
                    } else {
                        showInputDialog();
                    }
                }
            };
        }
        return pointsDialog;
    }

    PayCallback resultCallback = new PayCallback() {
        @Override
        public void onResponse(Object response) {
            handlePayResult((PayOrder) response);
        }
        public void handlePayResult(PayOrder result) {
            ResultUtils.showErrorMessage(context, result);
            if (ResultUtils.isSuccess(result)) {
                showMessage(isClaim ? "领取成功" : "兑换成功");
                if (!isClaim)
                    UserPrefs.setCanUseIntegral(context, getPointsDialog().getRemainingPoints());
                onSuccess();
            }
        }
    };

    public abstract void onSuccess();
}
