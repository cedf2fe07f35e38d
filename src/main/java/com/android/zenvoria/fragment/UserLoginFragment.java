/*
 * Signs the user in either with a phone number and SMS code or through a third-party account. The
 * phone path runs from the code button into sendCode (step 1), then from the OK button through
 * doLogin (step 2) into loginCallback. The third-party path starts in setShareLoginInfo, which
 * switches loginType to 7 and asks the server whether the account is bound; an unbound account
 * gets the phone form. Both paths end in requestThirdPartyLogin, whose callback stores the
 * session, broadcasts the login and closes the screen. loginResult, shared by the callbacks, holds
 * the last successful login or bind-check result and decides whether profile editing opens.
 */
package com.android.zenvoria.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yo.umsharelibrary.ShareHelper;
import com.android.yo.umsharelibrary.ShareLoginInfo;
import com.android.yo.umsharelibrary.SsoLoginActivity;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.NewIdInfo;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.EmptyBeanCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.CountdownTimerHelper;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.PhoneUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.CircleImageView;
import com.bratevel.image.ImageLoader;

import okhttp3.Call;

/**
 * 登陆
 */
public class UserLoginFragment extends BaseNetFragment {

    private ImageView bgView, backView, logoView, wechatView, tipCheckView;

    //登录方式
    private int loginType = 1;

    private EditText phoneEdit, codeEdit;

    private TextView codeButton, okButton, tip1View, tip2View;

    private CountdownTimerHelper countDownHelper;

    /**
     * When true and loginResult marks a new user, profile editing is opened before the screen
     * closes.
     */
    private boolean bindAfterLogin;

    private ShareLoginInfo shareLoginInfo;//三方登录的取到的信息

    /**
     * Starts as true; the check image and the first tip text toggle it, and doLogin is only
     * reached while it is true.
     */
    private boolean agreed = true;//是否同意协议

    //三方账号未绑定时显示
    private View noBindLayout;

    private CircleImageView noBindIcon;

    private TextView noBindName;

    /**
     * Set by checkBindCallback or loginCallback on success and read in
     * thirdPartyLoginCallback.onAfter.
     */
    private NewIdInfo loginResult;//登录的返回的结果


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return  inflater.inflate(R.layout.fragment_user_login, container, false);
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
    public void onNetResult(boolean success, String msg) {
        
    }

    public void setBindAfterLogin(boolean bindAfterLogin) {
        this.bindAfterLogin = bindAfterLogin;
    }

    @Override
    public void initView2() {
        bgView = (ImageView) findView(R.id.fg_user_login_iv_bg);

        backView = (ImageView) findView(R.id.fg_user_login_iv_back);

        logoView = (ImageView) findView(R.id.fg_user_login_iv_logo);
        wechatView = (ImageView) findView(R.id.fg_user_login_ic_wechat);

        phoneEdit = (EditText) findView(R.id.fg_user_login_et_phone);
        codeEdit = (EditText) findView(R.id.fg_user_login_et_code);

        codeButton = (TextView) findView(R.id.fg_user_login_btn_code);
        okButton = (TextView) findView(R.id.fg_user_login_btn_ok);

        tip2View = (TextView) findView(R.id.fg_user_login_tv_tip_2);
        tip1View = (TextView) findView(R.id.fg_user_login_tv_tip_1);
        tipCheckView = (ImageView) findView(R.id.fg_user_login_iv_tip);

        backView.setOnClickListener(clickListener);
        wechatView.setOnClickListener(clickListener);

        codeButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        tip2View.setOnClickListener(clickListener);
        tip1View.setOnClickListener(clickListener);
        tipCheckView.setOnClickListener(clickListener);

        // On API 19 and up the back button is padded down by the status-bar height so it sits
        // below the bar.
        if (Build.VERSION.SDK_INT >= 19 && backView != null) {
            backView.setPadding(0, qiu.niorgai.statusbar.StatusBarCompat.getStatusBarHeight((Context) activity), 0, 0);
        }

        noBindLayout = findView(R.id.fg_user_login_ll_no_bind_view);
        // Hidden until the bind check reports an unbound third-party account.
        noBindLayout.setVisibility(View.GONE);

        noBindIcon = (CircleImageView) findView(R.id.fg_user_login_iv_no_bind_icon);
        noBindName = (TextView) findView(R.id.fg_user_login_iv_no_bind_name);

        //设置图片
        ImageLoader.loadResource(bgView, R.mipmap.bg_login);

        ImageLoader.loadResource(logoView, R.mipmap.ic_login_logo);

        ImageLoader.loadResource(wechatView, R.mipmap.ic_login_wechat);
    }

    @Override
    public void initData() {
        //显示上次登录的手机号码
        String lastPhone = UserPrefs.getLoginPhone(activity);
        // Prefills the last used phone number and puts the cursor after it.
        if (!TextUtils.isEmpty(lastPhone)) {
            phoneEdit.setText(lastPhone);
            phoneEdit.setSelection(lastPhone.length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Cancels a running countdown so it stops updating the code button once the fragment is
        // destroyed.
        if (countDownHelper != null) {
            countDownHelper.cancelCountdown();
            countDownHelper = null;
        }
    }

    private void updateAgreeTip(boolean agree) {
        tipCheckView.setImageResource(agree ? R.mipmap.ic_login_ticker :R.mipmap.ic_login_ticker_no);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_user_login_iv_tip:
                case R.id.fg_user_login_tv_tip_1://切换是否同意协议
                    agreed = !agreed;
                    updateAgreeTip(agreed);
                    break;
                case R.id.fg_user_login_iv_back:
                    onBackClick();
                    break;
                case R.id.fg_user_login_ic_wechat:
                    // Starts the SSO login activity for platform 101 only when that platform's app
                    // is installed; otherwise a toast names the missing app.
                    if (ShareHelper.isInstalled(activity, ShareHelper.toShareMedia(101))) {
                        SsoLoginActivity.start(activity, 101, 111);
                    }else{
                        AppUtils.showToast(activity, "您还没有安装"+ShareHelper.getPlatformName(101));
                    }
                    break;
                case R.id.fg_user_login_btn_code://获取验证码
                    if (PhoneUtils.validatePhoneNumber(activity, phoneEdit)) {
                        // The countdown starts before the request is sent;
                        // sendCodeCallback.onError resets the button if the request fails.
                        getCountDownHelper().startCountdown();
                        sendCode();
                    }
                    break;
                case R.id.fg_user_login_btn_ok:
                    // Checks run in order: valid phone, non-empty code, agreement accepted. The
                    // first failure shows a toast and stops.
                    if (PhoneUtils.validatePhoneNumber(activity, phoneEdit)) {
                        String code = codeEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            AppUtils.showToast(activity, "请输入验证码");
                            return;
                        }
                        if (!agreed) {
                            AppUtils.showToast(activity, "请阅读并同意注册协议");
                            return;
                        }
                        doLogin();
                    }
                    break;
                case R.id.fg_user_login_tv_tip_2:
                    // Opens the registration agreement in a web page.
                    ActivityNavigator.openWebPage(activity, "http://game.example/#/agreement", "青禾用户注册协议");
                    break;
            }
        }
    };

    /**
     * Swaps the logo and third-party button for the account's avatar and name, and clears both
     * inputs so the user binds by entering a phone number and code. Later SMS requests carry
     * loginType 7.
     */
    private void showNoBindView() {
        wechatView.setVisibility(View.INVISIBLE);
        logoView.setVisibility(View.GONE);

        noBindLayout.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadUserAvatar(noBindIcon, shareLoginInfo.avatarUrl);
        noBindName.setText(shareLoginInfo.name);

        //清空输入的手机号和验证码
        phoneEdit.setText("");
        codeEdit.setText("");
    }

    /**
     * 检查绑定的三方登陆
     */
    public void setShareLoginInfo(ShareLoginInfo shareLoginInfo) {
        // Needs a non-null info, because requestBind and showNoBindView read its fields. Switching
        // loginType here changes the type sent with every later SMS request.
        this.shareLoginInfo = shareLoginInfo;

        //第三方登录方式
        loginType = 7;
        requestBind();
    }

    /**
     * 检查三方是否绑定
     */
    EmptyBeanCallback checkBindCallback = new EmptyBeanCallback() {
        @Override
        public void onResponse(Object response) {
            NewIdInfo result = (NewIdInfo) response;
            handleNewId(result);
        }

        // On failure only the error is shown. An id of "0" is treated as unbound and shows the
        // phone form; any other id goes straight to fetching the user details.
        public void handleNewId(NewIdInfo result) {
            ResultUtils.showErrorMessage(activity, result);

            if (ResultUtils.isSuccess(result)) {
                loginResult = result;
                if ("0".equals(result.id)) {
                    //未绑定
                    showNoBindView();
                }else{
                    //绑定了的
                    requestThirdPartyLogin();
                }
            }
        }
    };

    /**
     * 检查绑定情况
     */
    private void requestBind() {
        getRequestHelper().partnerLogin(shareLoginInfo.openId,
                shareLoginInfo.name,
                shareLoginInfo.avatarUrl,
                shareLoginInfo.sex, checkBindCallback);
    }

    /**
     * Created lazily around codeButton, so it must not be called before initView2 has bound the
     * views.
     */
    private CountdownTimerHelper getCountDownHelper() {
        if (countDownHelper == null) {
            countDownHelper = new CountdownTimerHelper(codeButton);
        }
        return countDownHelper;
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        // Step 1 sends only the phone; doLogin uses step 2 with the entered code. loginType is 1
        // for a plain phone login and 7 after a third-party account was checked.
        getRequestHelper().requestSmsCode(1, loginType, phone, null, sendCodeCallback);
    }

    LoginCallback sendCodeCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            ApiResponse result = (ApiResponse) response;
            handleSendCode(result);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            
            // Restores the code button so another code can be requested after a failed send.
            getCountDownHelper().resetButton();
        }

        public void handleSendCode(ApiResponse result) {
            ResultUtils.showErrorMessage(activity, result);
            // A successful send changes nothing here; the countdown is already running.
            if (ResultUtils.isSuccess(result)) {

            }
        }
    };

    /**
     * 提交验证码
     */
    private void doLogin() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        getRequestHelper().requestSmsCode(2, loginType, phone, code, loginCallback);
    }

    EmptyBeanCallback loginCallback = new EmptyBeanCallback() {
        @Override
        public void onResponse(Object response) {
            NewIdInfo result = (NewIdInfo) response;
            handleLogin(result);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
        }

        // On success the phone is saved for the prefill in initData and the user details are
        // fetched; on failure only the error is shown.
        public void handleLogin(NewIdInfo result) {
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                //登录成功
                loginResult = result;

                //保存登录的手机号
                UserPrefs.setLoginPhone(activity, phoneEdit.getText().toString().trim());

                requestThirdPartyLogin();
            }
        }
    };

    /**
     * 获取登录用户信息
     */
    private void requestThirdPartyLogin() {
        getRequestHelper().requestUserDetails(false, null, thirdPartyLoginCallback);
    }

    ResultCallback thirdPartyLoginCallback = new ResultCallback() {
        @Override
        public void onResponse(Object response) {
            handleResult((UserDetail) response);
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
            return getDataManager();
        }

        // A new user with bindAfterLogin set gets profile editing opened. onBackClick() then
        // closes the screen in every case, including a failed details request.
        @Override
        public void onAfter() {
            super.onAfter();

            if (ResultUtils.isSuccess(loginResult)
                    && loginResult.isNew
                    && bindAfterLogin) {
                ActivityNavigator.openUserInfoEditWithDateSet(activity, true);
            }

            onBackClick();
        }

        @Override
        public void handleResult(UserDetail result) {
            ResultUtils.showErrorMessage(activity, result);
            super.handleResult(result);

            // Only on success are the session stored and the login-success broadcast sent through
            // LocalBroadcastUtils.
            if (ResultUtils.isSuccess(result)) {
                SessionManager.login(getContext(), result);

                Intent intent = new Intent("com.nursenotes.zenvoria.login_success");
                LocalBroadcastUtils.sendBroadcast2(activity, intent);
            }
        }
    };

}
