package com.android.yunyinghui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yunyinghui.AppConfig;
import com.android.yunyinghui.R;
import com.android.yunyinghui.bean.BaseResponse;
import com.android.yunyinghui.bean.UserLoginResult;
import com.android.yunyinghui.base.BaseNetFragment;
import com.android.yunyinghui.net.callback.LoginCallback;
import com.android.yunyinghui.net.callback.ResponseCallback;
import com.android.yunyinghui.widget.CountdownTimer;
import com.android.yunyinghui.utils.AccountUtils;
import com.android.yunyinghui.utils.AddressCache;
import com.android.yunyinghui.utils.CommonUtils;
import com.android.yunyinghui.utils.CountDownHelper;
import com.android.yunyinghui.utils.InputValidator;
import com.android.yunyinghui.utils.PageNavigator;
import com.android.yunyinghui.utils.ResponseHelper;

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
    private CountdownTimer countdownTimer;

    // 登录结果
    private UserLoginResult userInfo;

    // 验证码获取倒计时管理
    private CountDownHelper countDownHelper;

    private boolean agreed;

    // 点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.fg_user_login_iv_back:
                    goBack();
                    break;

                case R.id.fg_user_login_btn_code:
                    if (InputValidator.checkPhone(context, etPhone)) {
                        getCountDownHelper().start();
                        sendCode();
                    }
                    break;

                case R.id.fg_user_login_btn_ok:
                    if (InputValidator.checkPhone(context, etPhone)) {
                        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                            CommonUtils.showToast(context, "");
                        } else if (!tipChecked) {
                            CommonUtils.showToast(context, "");
                        } else {
                            submitRegister();
                        }
                    }
                    break;

                case R.id.fg_user_login_iv_tip:
                case R.id.fg_user_login_tv_tip_1:
                    tipChecked = !tipChecked;
                    updateTipIcon(tipChecked);
                    break;

                case R.id.fg_user_login_tv_tip_2:
                    PageNavigator.openWebPage(context, AppConfig.AGREEMENT_URL, "");
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_register, container, false);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public String getSubtitleText() {
        return null;
    }

    @Override
    public void handleResult(boolean success, String fragmentResult) {
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    @Override
    public void initView() {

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

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (ivBack != null) {
                ivBack.setPadding(0, qiu.niorgai.a.a_2.a((Context) context), 0, 0);
            }
        }

        com.bratevel.a.a.a.c.a(ivBg, R.mipmap.bg_login);
        com.bratevel.a.a.a.c.a(ivLogo, R.mipmap.ic_login_logo);

    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownHelper != null) {
            countDownHelper.stop();
            countDownHelper = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    // 修改协议图标
    private void updateTipIcon(boolean checked) {
        ivTip.setImageResource(checked ? R.mipmap.ic_login_ticker
                : R.mipmap.ic_login_ticker_no);
    }

    // 验证码获取倒计时
    private CountDownHelper getCountDownHelper() {
        if (countDownHelper == null) {
            countDownHelper = new CountDownHelper(btnCode);
        }
        return countDownHelper;
    }

    // 发送验证码
    ResponseCallback sendCodeCallback = new ResponseCallback() {

        @Override
        public void onResponse(Object response) {
            handleSendCode((BaseResponse) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            getCountDownHelper().reset();
        }

        public void handleSendCode(BaseResponse result) {

            // 检查返回结果
            ResponseHelper.showError(context, result);
            if (ResponseHelper.isSuccess(result)) {

            }
        }
    };

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        getNetManager().request(
                1,
                codeType, phone, null, sendCodeCallback);
    }

    // 提交注册申请
    private void submitRegister() {

        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();

        getNetManager().request(
                2,
                codeType, phone, code, loginCallback);

    }

    // 登录结果回调
    LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onResponse(Object response) {
            handleLogin((UserLoginResult) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
        }

        public void handleLogin(UserLoginResult loginResult) {

            // 检查返回结果
            ResponseHelper.showError(context, loginResult);
            if (ResponseHelper.isSuccess(loginResult)) {

                userInfo = loginResult;

                AccountUtils.saveAccount(context, etPhone.getText().toString().trim());
                if (ResponseHelper.isSuccess(userInfo)) {
                    if (userInfo.isNewUser && agreed) {
                        AddressCache.loggedIn = true;
                    }
                }

                // 显示倒计时页面
                startCountdown();
            }
        }
    };

    private void startCountdown() {

        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer(context) {

                @Override
                public void onFinish() {
                    PageNavigator.navigateToMain(context, 1);
                    UserRegisterFragment.this.goBack();
                }
            };
            countdownTimer.setup(1, 1);
            countdownTimer.setMessage("");
        }
        countdownTimer.start();
    }

}
