/*
 * Rebinds the account to a new phone number using an SMS code. The send button validates the
 * number, starts a countdown on itself and requests a code; a failed request resets the button.
 * The confirm button validates the number and requires a non-empty code before sending both. On
 * success the new number is saved to UserPrefs, a local broadcast announces the change and the
 * screen closes. The countdown helper is created on first use and cancelled in onDestroy.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.CountdownTimerHelper;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.PhoneUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.BottomLineEditText;

import okhttp3.Call;

/**
 * <p>重新绑定手机号码</p>
 */
public class ChangePhoneFragment extends BaseNetFragment {
    private BaseToolbarLinearLayout rootView2;
    private CountdownTimerHelper countDownTimer;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView confirmButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container){
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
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
    public void onNetResult(boolean actived, String extra) {

    }


    @Override
    public void initView2() {
        setTitle("改绑手机号码", true);
        rootView2 = (BaseToolbarLinearLayout) findView(R.id.fg_verify_phone_rootView);
        rootView2.resetBackground();
        // Each field in the layout is a BottomLineEditText wrapper; the inner EditText is the one
        // configured here and read later.
        phoneInput = ((BottomLineEditText)findView(R.id.fragment_verify_et_phone)).getCurEditText();
        codeInput = ((BottomLineEditText)findView(R.id.fragment_verify_et_code)).getCurEditText();
        sendCodeButton = (TextView) findView(R.id.fragment_verify_tv_code);
        confirmButton = (TextView) findView(R.id.fragment_verify_tv_ok);
        sendCodeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        confirmButton.setText("重新绑定");
        codeInput.setHint(R.string.please_input_code);
        phoneInput.setHint(R.string.please_input_new_phone);
        // The phone field accepts numeric input only and is capped at 11 characters.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        DisplayUtils.setMaxLength(phoneInput, 11);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown holds a reference to the send button, so it is cancelled and dropped
        // together with the fragment.
        if(countDownTimer != null){
            countDownTimer.cancelCountdown();
            countDownTimer = null;
        }
    }

    // 获取计时器
    private CountdownTimerHelper getCountDownTimer() {
        // Created on first use and bound to the send button, whose display the countdown drives.
        if (countDownTimer == null){
            countDownTimer = new CountdownTimerHelper(sendCodeButton);
        }
        return countDownTimer;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.fragment_verify_tv_ok:
                    boolean isPhone = PhoneUtils.validatePhoneNumber(activity, phoneInput);
                    if (isPhone) {
                        String code = codeInput.getText().toString().trim();
                        // A valid phone with an empty code stops here with a toast. The code is
                        // not checked against any earlier send; the server gets whatever was
                        // typed.
                        if (TextUtils.isEmpty(code)){
                            AppUtils.showToast(activity, "请输入验证码");
                            return;
                        }
                        bindPhone();
                    }
                    break;
                case R.id.fragment_verify_tv_code:
                    boolean isPhone2 = PhoneUtils.validatePhoneNumber(activity, phoneInput);
                    if (isPhone2) {
                        // The countdown starts before the request is sent, so the button is locked
                        // at once; onError in sendCodeCallback unlocks it.
                        getCountDownTimer().startCountdown();
                        sendCode();
                    }
                    break;
            }
        }
    };

    // 请求发送验证码回调
    LoginCallback sendCodeCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // After a network failure the button is reset, so the user can ask for a new code
            // right away.
            getCountDownTimer().resetButton();
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if(ResultUtils.isSuccess(response)){
            }
        }
    };

    // 绑定新的手机号码
    LoginCallback bindCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if(ResultUtils.isSuccess(response)){
                // On success the trimmed number is stored locally, and receivers of
                // "broadcast_change_new_phone" are notified before this screen closes.
                UserPrefs.setUserPhone(activity, phoneInput.getText().toString().trim());
                LocalBroadcastUtils.sendBroadcast2(activity, new Intent("broadcast_change_new_phone"));
                onBackClick();
            }
        }
    };

    // 发送验证码
    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        // Uses the same request method as bindPhone, but with 1 instead of 2 as the first argument
        // and no code.
        getRequestHelper().requestSmsCode(1, 3, phone, null, sendCodeCallback);
    }

    // 绑定手机号码
    private void bindPhone() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        getRequestHelper().requestSmsCode(2, 3, phone, code, bindCallback);
    }
}
