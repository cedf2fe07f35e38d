/*
 * A payment screen whose layout and submit path depend on payMode: 1 redeems a coupon with points,
 * 2 recharges the balance, 3 pays for a red packet prepared in AppState, and 4 sends a tip. The
 * pay button checks the amount, then goes to one of three places: a points confirmation, a
 * recharge request, or payByMode, which asks for a pay password only when pay type 1 (balance) is
 * chosen. Every request sent here reports to payCallback. On success it either shows the success
 * dialog at once (balance) or passes the returned order to the Alipay, WeChat or UnionPay flow. A
 * local broadcast with the pay-success action also leads to the same dialog. Dismissing that
 * dialog refreshes the user details and then closes the screen with RESULT_OK. The receiver is
 * registered in afterAttach and unregistered in onDestroy, which also releases the dialogs and the
 * pay manager.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.goods.GoodsViewHolder;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.dialog.PayPasswordDialog;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.PayCallback;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.params.PointsConfirmDialog;
import com.android.zenvoria.pay.PayManager;
import com.android.zenvoria.pay.PayOrder;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.android.zenvoria.view.DecimalPointEditText;
import com.android.zenvoria.view.PayTypeChooseLayout;
import com.zenvoria.api.packet.RedPacketSubmitRequest;
import com.zenvoria.api.packet.RedPacketUpdateRequest;
import com.zenvoria.api.query.RedPacketSubmitQuery;
import com.zenvoria.api.query.RedPacketUpdateQuery;

/**
 * 支付界面
 */

public class PayFragment extends BaseNetFragment {

    // 积分兑换：1，充值：2，发布红包：3，打赏：4
    private int payMode;
    /**
     * For modes 1 to 4, setupViewsByMode shows exactly one of these panels: goodsView for mode 1
     * and moneyView for the other three.
     */
    private View goodsView, moneyView;
    private TextView moneyLeftText;
    /**
     * Mode 3 presets this from AppState, and checkInput refreshes it from moneyEdit in every mode
     * except 1; recharge and tipping send it as typed, for example "12.50".
     */
    private String amount; // 支付金额

    private GoodsViewHolder goodsHolder;
    private DecimalPointEditText moneyEdit;
    private PayTypeChooseLayout payTypeLayout;
    private BottomTwoBtnView bottomButtons;

    /**
     * The three dialogs are created lazily on first use and released in onDestroy.
     */
    private PointsConfirmDialog payDialog;
    private PayPasswordDialog passwordDialog;
    private DelayedLoadingDialog successDialog;
    /**
     * Holds the coupon from AppState.goodToPay in mode 1: its integral goes to the points dialog
     * and its id to the transfer request.
     */
    private Coupon goodsInfo;
    /**
     * Despite its name, this manager also starts the WeChat payment; getAlipayHelper creates it on
     * first use.
     */
    private PayManager alipayHelper;
    /**
     * In mode 3 this request arrives already built from AppState, and submitRedPacket only adds
     * the pay type and password to it.
     */
    private RedPacketSubmitRequest redPacketRequest;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean isSuccess, String message) {
    }

    /**
     * payMode 支付类型
     * 积分兑换：1，充值：2，发布红包：3，打赏：4
     * */
    public void setPayMode(int payMode) {
        // setupViewsByMode reads payMode only once, in initData, so this must be called before
        // that; a later change would alter the submit branching but not the layout.
        this.payMode = payMode;
    }

    @Override
    public void initView2() {
        setTitle("支付", true);
        bottomButtons = (BottomTwoBtnView) findView(R.id.fg_user_info_bottom_ll_2);
        // Only the right button is used; the left click handler does nothing.
        bottomButtons.setLeftVisible(false);
        bottomButtons.setTexts("", "立即支付");
        bottomButtons.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Validation covers the amount only; mode 1 skips it because the price comes from
                // the coupon.
                if (checkInput()) {
                    switch (payMode) {
                        case 1:
                            if (goodsInfo != null) {
                                // Mode 1 pays only after the points dialog confirms, and nothing
                                // happens if no coupon was handed over.
                                getPayDialog().show(goodsInfo.integral);
                            }
                            break;
                        case 2:
                            // A recharge is sent straight away, with no password dialog.
                            recharge();
                            break;
                        default:
                            // Modes 3 and 4, and any other value, go through the pay-type check in
                            // payByMode.
                            payByMode();
                            break;
                    }

                }
            }
        });

        payTypeLayout = (PayTypeChooseLayout) findView(R.id.fg_pay_type_layout);
        goodsView = findView(R.id.fg_pay_goods);
        moneyView = findView(R.id.fg_pay_money);
        moneyLeftText = (TextView) findView(R.id.fg_pay_money_tv_left);
        moneyEdit = (DecimalPointEditText) findView(R.id.fg_pay_money_et_money);
        // Limits input to two decimals so the amount is always in whole cents.
        moneyEdit.setDecimalDigits(2); // 两位小数
    }

    @Override
    public void initData() {
        // setupViewsByMode uses the view references found in initView2.
        setupViewsByMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (passwordDialog != null) {
            passwordDialog.release();
            passwordDialog = null;
        }
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
        if (alipayHelper != null) {
            alipayHelper.release();
            alipayHelper = null;
        }
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
        // Pairs with the registration in afterAttach, so no broadcast reaches this fragment after
        // it is destroyed.
        LocalBroadcastUtils.unregisterReceiver2(activity, payReceiver);
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        IntentFilter intentFilter = new IntentFilter();
        // The same action string is compared in payReceiver, so both must change together.
        intentFilter.addAction("broadcast_YYH_pay_success_callback");
        LocalBroadcastUtils.registerReceiver2(activity, payReceiver, intentFilter);
    }

    private void setupViewsByMode() {
        switch (payMode) {
            case 1:
                moneyView.setVisibility(View.GONE);
                goodsView.setVisibility(View.VISIBLE);
                goodsHolder = new GoodsViewHolder(goodsView);
                goodsInfo = AppState.goodToPay;
                goodsHolder.bindData(goodsInfo, 0);
                // The redeem button inside the reused goods item is hidden, because this screen's
                // own bottom button pays.
                goodsHolder.getButton.setVisibility(View.GONE);
                break;
            case 2:
                goodsView.setVisibility(View.GONE);
                moneyView.setVisibility(View.VISIBLE);
                // A balance top-up cannot be paid from the balance itself, so that option is
                // removed.
                payTypeLayout.disableBalanceOption();
                moneyLeftText.setText("充值余额");
                break;
            case 3:
                goodsView.setVisibility(View.GONE);
                moneyView.setVisibility(View.VISIBLE);
                moneyLeftText.setText("派发红包");
                redPacketRequest = AppState.redPacketRequest;
                amount = AppState.redPacketAmount;
                // The red-packet amount is fixed; with the field disabled, checkInput reads back
                // this same value.
                moneyEdit.setEnabled(false);
                moneyEdit.setText(amount);
                break;
            case 4:
                goodsView.setVisibility(View.GONE);
                moneyView.setVisibility(View.VISIBLE);
                moneyLeftText.setText("打赏支付");
                break;
        }
    }

    private PointsConfirmDialog getPayDialog() {
        if (payDialog == null) {
            // On confirm with too few points, the screen finishes with RESULT_OK instead of
            // paying; otherwise payment continues through payByMode.
            payDialog = new PointsConfirmDialog(activity, 2) {
                @Override
                public void onConfirm(boolean tooFewPoints) {
                    if (tooFewPoints) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        payByMode();
                    }
                }
            };
        }
        return payDialog;
    }

    private void payByMode() {
        // 余额支付需先输入支付密码
        if (payTypeLayout.getPayTypeChoose() == 1) {
            showPasswordDialog();
        } else {
            payByModeWithPassword(null);
        }
    }

    private void showPasswordDialog() {
        // The dialog is built once; each completed password entry runs the mode's payment with
        // that password.
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog(activity) {
                @Override
                public void onPasswordComplete(String pwd) {
                    payByModeWithPassword(pwd);
                }
            };
        }
        passwordDialog.show();
    }

    private void payByModeWithPassword(String payPwd) {
        switch (payMode) {
            case 1:
                payByTransfer(payPwd);
                break;
            case 2:
                // This screen's button sends recharges through recharge(), so this case does
                // nothing.
                break;
            case 3:
                submitRedPacket(payPwd);
                break;
            case 4:
                updateRedPacket(payPwd);
                break;
        }
    }

    private boolean checkInput() {
        boolean isSuccess = true;
        // Only the typed amount is validated: empty input and values of 0 or less are rejected
        // with a toast, so "0.00" fails and "12.50" passes.
        if (payMode != 1) {
            amount = moneyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                AppUtils.showToast(activity, R.string.input_money_hint_tip);
                isSuccess = false;
            } else {
                double d = FormatUtils.parseDoubleSafe(amount);
                if (d <= 0) {
                    AppUtils.showToast(activity, "请输入有效金额");
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    private void recharge() {
        // The amount and pay type come from the field and the layout; the response goes to
        // payCallback like the other payments.
        getRequestHelper().submitFinance(2, amount, payTypeLayout.getPayTypeChoose(), payCallback);
    }

    private PayManager getAlipayHelper() {
        if (alipayHelper == null) {
            alipayHelper = new PayManager(activity);
        }
        return alipayHelper;
    }

    /**
     * 打赏
     * */
    private void updateRedPacket(String payPwd) {
        // The tip target id comes from AppState.tipRedPacketId, set before this screen opens.
        String blogId = AppState.tipRedPacketId;
        // The tip target is AppState.tipRedPacketId, sent as the query id together with the typed
        // amount, the pay type and the password, which is null for non-balance types.
        RedPacketUpdateRequest request = new RedPacketUpdateRequest();
        RedPacketUpdateQuery query = new RedPacketUpdateQuery();
        query.action = 4; // 打赏 4
        query.id = blogId;
        query.amount = amount; // 红包金额
        query.transferWay = payTypeLayout.getPayTypeChoose(); // 付款方式
        query.payPassword = payPwd; // 付款密码
        request.setQuery(query);
        getContentApi().sendRedPacketUpdate(request, payCallback);
    }

    /**
     * 派发红包
     */
    private void submitRedPacket(String payPwd) {
        // These fallbacks make sure the cast and field writes below always have a query object,
        // even if AppState held no request.
        if (redPacketRequest == null) {
            redPacketRequest = new RedPacketSubmitRequest();
        }
        if (redPacketRequest.getQuery() == null) {
            redPacketRequest.setQuery(new RedPacketSubmitQuery());
        }
        ((RedPacketSubmitQuery) redPacketRequest.getQuery()).transferWay = payTypeLayout.getPayTypeChoose();
        ((RedPacketSubmitQuery) redPacketRequest.getQuery()).payPassword = payPwd;
        getContentApi().submitRedPacket(redPacketRequest, payCallback);
    }

    private void payByTransfer(String payPwd) {
        // Without a coupon, an empty id is still sent, so the server decides the error.
        String goodsId = (goodsInfo != null) ? goodsInfo.id : "";
        getCouponApi().submitCouponTransfer(goodsId, payTypeLayout.getPayTypeChoose(), payPwd, payCallback);
    }

    /**
     * This callback is shared by every payment request on this screen, so the branching after
     * success depends only on the chosen pay type.
     */
    PayCallback payCallback = new PayCallback() {
        @Override
        public void onResponse(Object result) {
            handlePayOrder((PayOrder) result);
        }

        public void handlePayOrder(PayOrder orderInfo) {
            // The error display runs on every response; only a successful order goes on to the pay
            // step.
            ResultUtils.showErrorMessage(activity, orderInfo);
            if (ResultUtils.isSuccess(orderInfo)) {
                setBackListener(orderInfo);
            }
        }
    };

    private void setBackListener(PayOrder orderInfo) {
        if (orderInfo == null) {
            AppUtils.showToast(activity, "请求参数为空");
        } else {
            // The pay type is read from the layout when the response arrives, not taken from the
            // request.
            switch (payTypeLayout.getPayTypeChoose()) {
                case 1:
                    // Balance payment finishes on the server, so success is shown at once.
                    showPaySuccess(); // 完成
                    break;
                case 2:
                    if (!TextUtils.isEmpty(orderInfo.alipayInfo)) {
                        // For Alipay, WeChat and UnionPay, no success dialog is shown here; the
                        // screen waits for the pay-success broadcast.
                        getAlipayHelper().payWithAlipay(orderInfo.alipayInfo);
                    } else {
                        AppUtils.showToast(activity, "支付宝支付请求参数为空");
                    }
                    break;
                case 3:
                    if (orderInfo.wxPayInfo != null) {
                        getAlipayHelper().payWithWechat(orderInfo.wxPayInfo);
                    } else {
                        AppUtils.showToast(activity, "微信支付请求参数为空");
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(orderInfo.unionPayInfo)) {
                        ActivityNavigator.openUnionPay(activity, orderInfo.unionPayInfo);
                    } else {
                        AppUtils.showToast(activity, "银联支付请求参数为空");
                    }
                    break;
            }
        }
    }

    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent becomes an empty action, which is ignored.
            String action = (intent != null) ? intent.getAction() : "";
            if ("broadcast_YYH_pay_success_callback".equals(action)) {
                // 支付成功
                showPaySuccess();
            }
        }
    };

    private void showPaySuccess() {
        // An unknown mode leaves the message empty, but the dialog still shows.
        String successStr = "";
        switch (payMode) {
            case 1:
                successStr = "兑换成功";
                break;
            case 2:
                successStr = "充值成功";
                break;
            case 3:
                successStr = "派发红包成功";
                break;
            case 4:
                successStr = "打赏成功";
                break;
        }
        showSuccessDialog(successStr);
    }

    private void showSuccessDialog(String text) {
        if (successDialog == null) {
            // The dialog is built once; its dismissal refreshes the user details, and
            // requestCallback then closes the screen.
            successDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                    // 刷新用户
                    getRequestHelper().requestUserDetails(false, null, requestCallback);
                }
            };
            successDialog.setProgressRange(1, 1);
        }
        // The message is set on every call because it depends on payMode.
        successDialog.setMessage(text);
        successDialog.show();
    }

    /**
     * Handles the user-detail refresh that follows a successful payment; onAfter is what returns
     * RESULT_OK and leaves the screen.
     */
    ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onResponse(Object result) {
            handleResult((UserDetail) result);
        }

        @Override
        public void handleResult(UserDetail result) {
            super.handleResult(result);
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public String getUrlId() {
            return null;
        }

        @Override
        public boolean isSilent() {
            return false;
        }

        @Override
        public ApiClient getCacheStore() {
            // The refresh goes through this fragment's data manager as the cache store.
            return getDataManager();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            activity.setResult(Activity.RESULT_OK);
            onBackClick();
        }
    };
}
