/*
 * Lets the user give points to another user. The current balance is fetched first, the typed
 * amount is checked against it, and a phone verification screen has to return RESULT_OK before
 * updateFriend sends the gift. requestIntegral and integralCallback run twice at start: first with
 * showLoading true, then, from inside the callback, with false. giveAmount is kept in a field
 * between the button press and onActivityResult. A successful gift shows a dialog, and dismissing
 * it closes the screen.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;

/**
 * 赠送积分
 */
public class GiveIntegralFragment extends BaseNetFragment {

    private static final int REQUEST_CODE_CONFIRM_GIVE = 11;

    private String targetUserId;
    private TextView integralTipView;
    private EditText integralInput;
    private TextView giveButton;
    /**
     * Balance from the latest successful details reply. It stays 0 until a reply arrives, so any
     * positive amount is refused before then.
     */
    private int availableIntegral;
    /**
     * Set when the button is pressed and read later in onActivityResult, once verification has
     * returned.
     */
    private int giveAmount;
    /**
     * Read by integralCallback to decide what isSilent reports and whether to send the follow-up
     * request.
     */
    private boolean showLoading;

    private DelayedLoadingDialog tipDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_give_integral, container, false);
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public void initView2() {
        setTitle("赠送积分", true);

        integralInput = (EditText) findView(R.id.fg_give_integral_et);
        integralTipView = (TextView) findView(R.id.fg_give_integral_tv_integral_tip);
        giveButton = (TextView) findView(R.id.fg_give_integral_tv_btn);
        giveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountStr = integralInput.getText().toString().trim();
                if (TextUtils.isEmpty(amountStr)) {
                    AppUtils.showToast(activity, R.string.give_away_integral_hint_tip);
                } else {
                    // 数字过长或格式不对时提示重新输入
                    try {
                        // Example: "3000000000" is larger than 2147483647 and ends up in the catch
                        // block, and so does "abc".
                        giveAmount = Integer.parseInt(amountStr);
                    } catch (NumberFormatException e) {
                        AppUtils.showToast(activity, "请重新输入赠送积分");
                        return;
                    }
                    if (giveAmount == 0) {
                        AppUtils.showToast(activity, "请重新输入赠送积分");
                    } else if (giveAmount > availableIntegral) {
                        AppUtils.showToast(activity, "可赠送积分不足，请重新输入");
                    } else {
                        ActivityNavigator.openVerifyPhoneForResult(activity, 3, REQUEST_CODE_CONFIRM_GIVE);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        requestIntegral(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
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
    public void onNetResult(boolean success, String result) {

    }

    /**
     * Example: a balance of 120 gives the resource text followed directly by 120, with no
     * separator added.
     */
    private String formatIntegralTip(int integral) {
        return getString(R.string.give_away_integral_tip) + integral;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_GIVE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK from verification sends the amount stored in giveAmount;
                    // cancelling sends nothing.
                    getRequestHelper().updateFriend(2, targetUserId, giveAmount, null, null, responseCallback);
                }
                break;
        }
    }

    LoginCallback responseCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse result) {
            ResultUtils.showErrorMessage(activity, result);
            boolean success = ResultUtils.isSuccess(result);
            if (success) {
                showSuccessDialog();
            }
        }
    };

    private void showSuccessDialog() {
        if (tipDialog == null) {
            tipDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                    onBackClick();
                }
            };
            tipDialog.setMessage("积分赠送成功");
            tipDialog.setProgressRange(1, 1);
        }
        tipDialog.show();
    }

    /**
     * The flag is stored first because the shared callback reads it when the reply arrives.
     */
    private void requestIntegral(boolean showLoading) {
        this.showLoading = showLoading;
        getRequestHelper().requestUserDetails(showLoading, null, integralCallback);
    }

    ResultCallback integralCallback = new ResultCallback() {
        @Override
        public void onResponse(Object response) {
            handleResult((UserDetail) response);
        }

        @Override public Context getContext() {
            return activity;
        }

        @Override public String getUrlId() {
            return targetUserId;
        }

        @Override public boolean isSilent() {
            // isSilent returns showLoading, so the first request (true) reports itself silent and
            // the follow-up (false) does not.
            return showLoading;
        }

        @Override public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void handleResult(UserDetail result) {
            super.handleResult(result);
            // Only a successful reply updates the balance and the tip text; after a failure the
            // previous balance stays.
            if (ResultUtils.isSuccess(result)) {
                availableIntegral = result.canUseIntegral;
                integralTipView.setText(formatIntegralTip(result.canUseIntegral));
            }
            if (showLoading) {
                // The follow-up passes false, which clears showLoading before its own reply
                // arrives, so the chain stops after two requests.
                requestIntegral(false);
            }
        }
    };

}
