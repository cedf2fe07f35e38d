/*
 * Phone-number registration screen. Pressing the code button checks the phone number, starts a
 * countdown on that button and asks for an SMS code. Pressing OK checks the phone number, the
 * entered code and the agreement tick, then sends phone and code through the same SMS request
 * method. When that succeeds, the phone is saved and a dialog is shown; closing the dialog opens
 * the main screen and leaves this fragment. codeType is passed by both requests. The countdown
 * helper and the dialog are created on first use and released in onDestroy.
 */
package com.android.zenvoria.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.AppConfig;
import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.NewIdInfo;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.net.callback.EmptyBeanCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.utils.AddressCache;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.CountdownTimerHelper;
import com.android.zenvoria.utils.PhoneUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.bratevel.image.ImageLoader;

import okhttp3.Call;

public class UserRegisterFragment extends BaseNetFragment {

    private ImageView ivBg;
    private ImageView ivBack;
    private ImageView ivLogo;

    private EditText etPhone;
    private EditText etCode;
    private TextView btnCode;
    private TextView btnOk;

    private TextView tvTip1;
    private TextView tvTip2;
    private ImageView ivTip;

    // 短信类型
    private int codeType = 1;

    // 协议是否勾选
    private boolean tipChecked = true;

    // 倒计时提醒
    private DelayedLoadingDialog countdownTimer;

    // 登录结果
    private NewIdInfo userInfo;

    // 验证码获取倒计时管理
    private CountdownTimerHelper countDownHelper;

    /**
     * Set only from outside through setAgreed and false until then. With the server's isNew flag
     * it decides whether AddressCache.loggedIn is set.
     */
    private boolean agreed;

    // 点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {

        // One listener is registered in initView2 for all six clickable views, and it branches on
        // the clicked view's id.
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.fg_user_login_iv_back:
                    onBackClick();
                    break;

                case R.id.fg_user_login_btn_code:
                    // The countdown starts before the request goes out. The error callback resets
                    // the button so the user can retry. If the phone is invalid, neither step
                    // runs.
                    if (PhoneUtils.validatePhoneNumber(activity, etPhone)) {
                        getCountDownHelper().startCountdown();
                        sendCode();
                    }
                    break;

                case R.id.fg_user_login_btn_ok:
                    if (PhoneUtils.validatePhoneNumber(activity, etPhone)) {
                        // Checks run in order (phone, then a non-blank code, then the agreement
                        // tick), and only the first failing check shows a toast.
                        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                            AppUtils.showToast(activity, "");
                        } else if (!tipChecked) {
                            AppUtils.showToast(activity, "");
                        } else {
                            submitRegister();
                        }
                    }
                    break;

                case R.id.fg_user_login_iv_tip:
                case R.id.fg_user_login_tv_tip_1:
                    // The icon and the first tip text both toggle the same flag. Because initView2
                    // never calls updateTipIcon, the icon shows the layout's image until the first
                    // toggle, even though tipChecked starts true.
                    tipChecked = !tipChecked;
                    updateTipIcon(tipChecked);
                    break;

                case R.id.fg_user_login_tv_tip_2:
                    ActivityNavigator.openWebPage(activity, AppConfig.AGREEMENT_URL, "");
                    break;
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_register, container, false);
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
    public void onNetResult(boolean success, String fragmentResult) {
    }

    /**
     * Must be called before a successful registration response arrives to have any effect on the
     * logged-in flag.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    @Override
    public void initView2() {

        ivBg = (ImageView) findView(R.id.fg_user_login_iv_bg);

        ivBack = (ImageView) findView(R.id.fg_user_login_iv_back);
        ivLogo = (ImageView) findView(R.id.fg_user_login_iv_logo);

        etPhone = (EditText) findView(R.id.fg_user_login_et_phone);
        etCode = (EditText) findView(R.id.fg_user_login_et_code);
        btnCode = (TextView) findView(R.id.fg_user_login_btn_code);
        btnOk = (TextView) findView(R.id.fg_user_login_btn_ok);

        tvTip2 = (TextView) findView(R.id.fg_user_login_tv_tip_2);
        tvTip1 = (TextView) findView(R.id.fg_user_login_tv_tip_1);
        ivTip = (ImageView) findView(R.id.fg_user_login_iv_tip);

        ivBack.setOnClickListener(clickListener);
        btnCode.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
        tvTip2.setOnClickListener(clickListener);
        tvTip1.setOnClickListener(clickListener);
        ivTip.setOnClickListener(clickListener);

        // From API 19 the back button is padded by the status bar height so it sits below the
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (ivBack != null) {
                ivBack.setPadding(0, qiu.niorgai.statusbar.StatusBarCompat.getStatusBarHeight((Context) activity), 0, 0);
            }
        }

        ImageLoader.loadResource(ivBg, R.mipmap.bg_login);
        ImageLoader.loadResource(ivLogo, R.mipmap.ic_login_logo);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        // Cancelling the countdown stops it from touching btnCode after the view is gone. Nulling
        // both fields lets the lazy creators build fresh ones if they are needed again.
        super.onDestroy();

        if (countDownHelper != null) {
            countDownHelper.cancelCountdown();
            countDownHelper = null;
        }
        if (countdownTimer != null) {
            countdownTimer.dismiss();
            countdownTimer = null;
        }
    }

    // 修改协议图标
    private void updateTipIcon(boolean checked) {
        ivTip.setImageResource(checked ? R.mipmap.ic_login_ticker
                : R.mipmap.ic_login_ticker_no);
    }

    // 验证码获取倒计时
    private CountdownTimerHelper getCountDownHelper() {
        // Created lazily and bound to btnCode, so it needs initView2 to have run first.
        if (countDownHelper == null) {
            countDownHelper = new CountdownTimerHelper(btnCode);
        }
        return countDownHelper;
    }

    // 发送验证码
    LoginCallback sendCodeCallback = new LoginCallback() {

        @Override
        public void onResponse(Object response) {
            // The callback hands over an untyped object; this cast assumes the send-code response
            // is an ApiResponse.
            handleSendCode((ApiResponse) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // Putting the button back on a network failure lets the user ask for a code again
            // without waiting out the countdown.
            getCountDownHelper().resetButton();
        }

        public void handleSendCode(ApiResponse result) {

            // 检查返回结果
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {

            }
        }
    };

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        // First argument 1 with a null code is the send-code form of this request; the submit step
        // reuses the same method with 2 and the typed code.
        getRequestHelper().requestSmsCode(
                1,
                codeType, phone, null, sendCodeCallback);
    }

    // 提交注册申请
    private void submitRegister() {

        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();

        // The result goes to loginCallback, which treats the response as NewIdInfo rather than
        // ApiResponse.
        getRequestHelper().requestSmsCode(
                2,
                codeType, phone, code, loginCallback);

    }

    // 登录结果回调
    EmptyBeanCallback loginCallback = new EmptyBeanCallback() {

        @Override
        public void onResponse(Object response) {
            handleLogin((NewIdInfo) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
        }

        public void handleLogin(NewIdInfo loginResult) {

            // 检查返回结果
            ResultUtils.showErrorMessage(activity, loginResult);
            // showErrorMessage runs first whatever the outcome; the steps below run only when the
            // result counts as a success.
            if (ResultUtils.isSuccess(loginResult)) {

                userInfo = loginResult;

                // The trimmed phone is read again from the field at response time, so edits made
                // while the request was pending are what gets saved.
                UserPrefs.setLoginPhone(activity, etPhone.getText().toString().trim());
                if (ResultUtils.isSuccess(userInfo)) {
                    // The flag is set only for a new user who has agreed; otherwise it is left
                    // unchanged, not reset to false.
                    if (userInfo.isNew && agreed) {
                        AddressCache.loggedIn = true;
                    }
                }

                // 显示倒计时页面
                startCountdown();
            }
        }
    };

    private void startCountdown() {

        // The dialog is built once and reused, so its range, message and dismiss action are set
        // only on first creation; later calls just show it again.
        if (countdownTimer == null) {
            countdownTimer = new DelayedLoadingDialog(activity) {

                @Override
                public void onDismissed() {
                    // Dismissal opens the main screen first and then runs this fragment's back
                    // handling so registration is not left on the stack.
                    ActivityNavigator.openMain(activity);
                    UserRegisterFragment.this.onBackClick();
                }
            };
            countdownTimer.setProgressRange(1, 1);
            countdownTimer.setMessage("");
        }
        countdownTimer.show();
    }

}
