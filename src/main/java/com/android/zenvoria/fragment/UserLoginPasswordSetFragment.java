/*
 * A screen for setting or resetting the login password, depending on a type (1 or 2) given by
 * setEditType before the view is built. The user enters the new password twice. After the two
 * entries are checked to match, the trimmed new password is MD5-hashed and sent in a user update
 * query with an action code chosen by type, plus the mobile number when resetting. A successful
 * reply shows a result dialog. When that dialog is dismissed after setting (type 1), the hashed
 * password is saved and a broadcast is sent, and in both cases the screen goes back.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.BottomLineEditText;
import com.zenvoria.api.packet.UserUpdateRequest;
import com.zenvoria.api.query.UserUpdateQuery;

public class UserLoginPasswordSetFragment extends BaseNetFragment {

    private BottomLineEditText newPasswordInput;

    private BottomLineEditText confirmPasswordInput;

    private TextView submitButton;

    private BaseToolbarLinearLayout toolbar;

    private DelayedLoadingDialog resultDialog;

    // 1：设置登录密码，2：重置登录密码
    private int passwordType;

    /**
     * mobile is sent only when passwordType is 2.
     */
    private String mobile;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_login_password_set,
                container, false);
    }

    /**
     * This must be called before initView2, which reads passwordType for the title and button
     * text. Left at 0, the title is empty and the button keeps its layout text.
     */
    public void setEditType(int passwordType) {
        this.passwordType = passwordType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
    public void onNetResult(boolean bottomMenuExit, String key) {

    }

    @Override
    public void initView2() {
        setTitle(getTitleText(), true);
        toolbar = (BaseToolbarLinearLayout) findView(R.id.fg_password_trade_edit_rootView);
        toolbar.resetBackground();
        newPasswordInput = (BottomLineEditText) findView(R.id.fg_password_trade_edit_et_new);
        confirmPasswordInput = (BottomLineEditText) findView(R.id.fg_password_trade_edit_et_new_ensure);
        // These hints are the defaults; updateSubmitText then replaces the new-password hint
        // according to passwordType.
        newPasswordInput.setHintText(R.string.please_input_new_login_password_hint);
        confirmPasswordInput.setHintText(R.string.please_ensure_new_login_password_hint);

        submitButton = (TextView) findView(R.id.fg_password_trade_edit_tv_ok);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    submitRequest();
                }
            }
        });

        updateSubmitText();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached dialog is dismissed and dropped so it does not stay open after the fragment
        // is gone.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    /**
     * 根据 passwordType 获取该标题显示文本
     *
     * @return {@link String} 标题文本
     */
    private String getTitleText() {
        // Any type other than 1 or 2 yields an empty title.
        String titleText = "";
        switch (passwordType) {
        case 1:
            titleText = "设置登录密码";
            break;
        case 2:
            titleText = "重置登录密码";
            break;
        }
        return titleText;
    }

    /**
     * 根据 passwordType 更新按钮文本
     */
    private void updateSubmitText() {
        switch (passwordType) {
        case 1:
            submitButton.setText("立即设置");
            newPasswordInput.setHintText(R.string.please_set_new_login_password_hint);
            break;
        case 2:
            submitButton.setText("立即重置");
            newPasswordInput.setHintText(R.string.please_input_new_login_password_hint);
            break;
        }
    }

    /**
     * 检测输入框内容是否符合内容
     *
     * @return boolean
     */
    private boolean validateInputs() {
        boolean validData = false;
        if (TextUtils.isEmpty(newPasswordInput.getText())) {
            // The toast reuses the field's current hint, which updateSubmitText set according to
            // the type.
            AppUtils.showToast(activity, newPasswordInput.getHintText());
        } else if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
            AppUtils.showToast(activity, R.string.please_ensure_new_login_password_hint);
        } else {
            String newPsw = newPasswordInput.getText();
            String confirmPsw = confirmPasswordInput.getText();
            newPsw = TextUtils.isEmpty(newPsw) ? "" : newPsw;
            // The two entries are compared untrimmed, but only the trimmed text is hashed. So "abc
            // " in both fields matches and sends the hash of "abc", while "abc" and "abc " are
            // rejected as different.
            if (!newPsw.equals(confirmPsw)) {
                AppUtils.showToast(activity, "请确认新登录密码是否一致");
            } else {
                validData = true;
            }
        }
        return validData;
    }

    /**
     * 根据 passwordType 获取操作码
     *
     * @return 操作码 {@link Integer}
     */
    private int getActionCode() {
        // Type 1 maps to 8, and every other value, including an unset 0, maps to 9.
        return (passwordType == 1) ? 8 : 9;
    }

    /**
     * 对输入框内容去除首尾空白后加密
     *
     * @param input 输入框
     * @return 加密后的字符串
     */
    private String encryptText(EditText input) {
        // The whitespace is trimmed before hashing, so leading and trailing spaces never become
        // part of the stored password.
        return AppUtils.md5Hex(input.getText().toString().trim());
    }

    /**
     * 提交更新请求
     */
    private void submitRequest() {
        // 构建数据
        UserUpdateRequest request = new UserUpdateRequest();
        UserUpdateQuery query = new UserUpdateQuery();
        query.action = getActionCode();
        // The password is read again from the edit text at submit time, not from the validation
        // step.
        query.password = encryptText(newPasswordInput.getCurEditText());
        if (passwordType == 2) {
            query.mobile = mobile;
        }
        request.setQuery(query);

        getRequestHelper().sendUserUpdate(request, responseCallback);
    }

    /**
     * 显示设置/重置密码成功弹出对话框
     */
    private void showSuccess() {
        // The dialog is built once, and its message is fixed from passwordType at that moment.
        // Later shows reuse the same dialog.
        if (resultDialog == null) {
            resultDialog = new DelayedLoadingDialog(activity) {

                @Override
                public void onDismissed() {
                    // The password is hashed again from the field's current text when the dialog
                    // closes, not from the value that was sent.
                    if (passwordType == 1) {
                        // 保存新密码并通知注册登录成功
                        UserPrefs.savePassword(UserLoginPasswordSetFragment.this.activity,
                                encryptText(newPasswordInput.getCurEditText()));
                        Intent intent = new Intent("broadcast_user_register_and_login_password_success");
                        LocalBroadcastUtils.sendBroadcast2(UserLoginPasswordSetFragment.this.activity, intent);
                    }
                    onBackClick();
                }
            };
            resultDialog.setProgressRange(1, 1);
            resultDialog.setMessage(passwordType == 2 ? "重置密码成功" : "设置密码成功");
        }
        resultDialog.show();
    }

    /**
     * 提交数据后回调，根据{@link ResultUtils#isSuccess(ApiResponse)}判断
     * 请求是否成功
     */
    LoginCallback responseCallback = new LoginCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse response) {
            // The error helper sees every reply, and only a successful one opens the result
            // dialog.
            ResultUtils.showErrorMessage(UserLoginPasswordSetFragment.this.activity, response);
            if (ResultUtils.isSuccess(response)) {
                showSuccess();
            }
        }
    };
}
