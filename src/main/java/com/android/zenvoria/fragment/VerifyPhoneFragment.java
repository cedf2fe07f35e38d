/*
 * Verifies a phone number with an SMS code, then moves on according to verifyType. The send button
 * validates the number, starts a countdown on that button and requests a code. The confirm button
 * validates the number and a non-empty code and asks the server to check them. Both requests go
 * through requestSmsCode with the same request type derived from verifyType. A successful check
 * runs onVerifySuccess, which opens the next screen or sets an OK result and then always goes
 * back.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.PhoneUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.CountdownTimerHelper;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.BottomLineEditText;

import okhttp3.Call;

/**
 * 手机短信验证
 */

public class VerifyPhoneFragment extends BaseNetFragment {
    private int verifyType; // 验证类型（0：修改手机号验证，1：开启交易密码验证，2：修改交易密码验证，3—验证手机号码[原手机号]，4—绑定手机号码[新手机号]
    private BottomLineEditText phoneInput;
    private BottomLineEditText codeInput;
    private TextView sendCodeView;
    private TextView confirmView;
    private CountdownTimerHelper countdown;
    private BaseToolbarLinearLayout rootLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    /**
     * Must be set before any button is pressed, because it drives both getRequestType and
     * onVerifySuccess; if it is never called it stays 0 and the change-phone flow runs.
     */
    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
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
    public void onNetResult(boolean isSuccess, String result) {

    }

    @Override
    public void initView2() {
        setTitle("手机短信验证", true);
        rootLayout = (BaseToolbarLinearLayout) findView(R.id.fg_verify_phone_rootView);
        // resetBackground is called on the root layout before the input rows are set up.
        rootLayout.resetBackground();
        phoneInput = (BottomLineEditText) findView(R.id.fragment_verify_et_phone);
        codeInput = (BottomLineEditText) findView(R.id.fragment_verify_et_code);
        sendCodeView = (TextView) findView(R.id.fragment_verify_tv_code);
        confirmView = (TextView) findView(R.id.fragment_verify_tv_ok);

        sendCodeView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);

        phoneInput.setHintText(R.string.please_input_phone);
        phoneInput.setPhoneInputType();
        phoneInput.showClearButton();
        // The limit of 11 characters keeps the field to the length used for the phone numbers
        // here.
        phoneInput.setMaxLength(11);

        codeInput.setHintText(R.string.please_input_code);
        codeInput.setNumberInputType();
    }

    @Override
    public void initData() {
        String phone = UserPrefs.getUserPhone(activity);
        // Prefills the stored phone number and puts the cursor after its last digit; with no
        // stored number the field stays empty.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer started by the send button so it stops working on a view that is being
        // destroyed.
        if (countdown != null) {
            countdown.cancelCountdown();
            countdown = null;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_verify_tv_code: // 获取短信验证码
                    if (PhoneUtils.validatePhoneNumber(activity, phoneInput.getCurEditText())) {
                        // The countdown starts before the request, so the button is locked at
                        // once; sendCodeCallback.onError resets it if the request fails.
                        getCountdown().startCountdown();
                        sendCode();
                    }
                    break;
                case R.id.fragment_verify_tv_ok: // 确认
                    if (PhoneUtils.validatePhoneNumber(activity, phoneInput.getCurEditText())) {
                        // The code is trimmed, so input made only of spaces counts as missing and
                        // no request is sent.
                        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                            AppUtils.showToast(activity, "请输入验证码");
                            return;
                        }
                        verifyCode();
                    }
                    break;
            }
        }
    };

    LoginCallback sendCodeCallback = new LoginCallback() { // 客户端返回
        @Override
        public void onResponse(Object response) {

            handleResponse((ApiResponse) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // On a network error the countdown is cancelled and the button restored, so the user
            // can ask for a new code without waiting.
            getCountdown().resetButton(); // 恢复初始状态
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);

            if (ResultUtils.isSuccess(response)) {
            }
        }
    };

    LoginCallback verifyCallback = new LoginCallback() { // 客户端返回
        @Override
        public void onResponse(Object response) {

            handleResponse((ApiResponse) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
        }

        public void handleResponse(ApiResponse response) {
            // Called for every verification response; only success continues to onVerifySuccess.
            ResultUtils.showErrorMessage(activity, response);

            if (ResultUtils.isSuccess(response)) {
                onVerifySuccess();
            }
        }
    };

    /**
     * 请求成功后跳转页面
     */
    private void onVerifySuccess() {
        // Maps verifyType to what follows: 0 opens the change-phone screen, 1 and 2 open the
        // trade-password editor with arguments 2 and 0, and 3 and 4 set an OK result for the
        // calling activity.
        switch (verifyType) {
            case 0: // 更换手机号验证
                ActivityNavigator.openChangePhone(activity);
                break;
            case 1: // 开启资金密码验证
                ActivityNavigator.openPasswordTradeEdit(activity, 2);
                break;
            case 2: // 修改资金密码验证
                ActivityNavigator.openPasswordTradeEdit(activity, 0);
                break;
            case 3: // 验证手机号码---手机短信验证
            case 4: // 绑定手机号码---手机短信验证
                // Cases 3 and 4 return an empty intent; the caller only learns that verification
                // succeeded.
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                break;
        }

        // Runs for every verifyType, including values outside 0–4, so this page always closes
        // after a successful check.
        onBackClick();
    }

    /**
     * 在使用时才创建对象
     */
    private CountdownTimerHelper getCountdown() {
        // Created on first use and then reused, so onError resets the same timer that the send
        // click started.
        if (countdown == null) {
            countdown = new CountdownTimerHelper(sendCodeView);
        }
        return countdown;
    }

    /**
     * 获取请求验证操作类型
     */
    private int getRequestType() {
        // Translates verifyType into the request type sent with the SMS calls: 0→2, 1 and 2→4,
        // 3→5, 4→6, and any other value→0.
        int rType = 0;
        switch (verifyType) {
            case 0: // 更换手机号验证(2)
                rType = 2;
                break;
            case 1: // 开启资金密码验证(4)
            case 2: // 修改资金密码验证(4)
                rType = 4;
                break;
            case 3: // 验证手机号码(5)---手机短信验证
                rType = 5;
                break;
            case 4: // 绑定手机号码(6)---手机短信验证
                rType = 6;
                break;
            default: break;
        }
        return rType;
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();

        // The send path passes 1 as the first argument and no code; verifyCode uses 2 and the
        // entered code with the same request type.
        getRequestHelper().requestSmsCode(1, getRequestType(), phone, null, sendCodeCallback);
    }

    /**
     * 验证验证码正确性
     */
    private void verifyCode() {
        String phone = phoneInput.getText().toString().trim();
        String vCode = codeInput.getText().toString().trim();

        // The phone is read again here rather than reused from sendCode, so a number edited after
        // sending is the one that gets verified.
        getRequestHelper().requestSmsCode(2, getRequestType(), phone, vCode, verifyCallback);
    }
}
