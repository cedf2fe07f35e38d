/*
 * Sets, changes or resets a six-digit numeric trade password, chosen by mode. mode must be set
 * through setMode before initView2, because the title, button text and visibility of the
 * old-password field all depend on it. Submit runs validateInputs, and if that passes,
 * submitUpdate MD5-hashes the trimmed entries into a UserUpdateQuery and posts it with callback.
 * After a successful first set (mode 0), the fragment records the password in UserPrefs and
 * broadcasts "broadcast_password_trade_set" so PasswordSetFragment refreshes. In every mode,
 * success then closes the screen.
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
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.BottomLineEditText;
import com.zenvoria.api.packet.UserUpdateRequest;
import com.zenvoria.api.query.UserUpdateQuery;

/**
 * 设置、修改、重置交易密码
 */
public class PasswordTradeEditFragment extends BaseNetFragment {

    /**
     * This one value sets the input limit on all three fields, the exact-length check in
     * validateInputs and the number shown in the length toast.
     */
    public static final int PASSWORD_LENGTH = 6;

    private BaseToolbarLinearLayout toolbarLayout;

    private BottomLineEditText oldPasswordEdit;
    private BottomLineEditText newPasswordEdit;
    private BottomLineEditText confirmEdit;

    private TextView submitButton;

    // 0 设置, 1 修改, 2 重置
    private int mode;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_password_trade_edit, container, false);
    }

    public void setMode(int mode) {
        this.mode = mode;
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
    public void initView2() {
        // getTitleText returns an empty title for any mode other than 0, 1 or 2.
        setTitle(getTitleText(), true);

        toolbarLayout = (BaseToolbarLinearLayout) findView(R.id.fg_password_trade_edit_rootView);
        toolbarLayout.resetBackground();

        oldPasswordEdit = (BottomLineEditText) findView(R.id.fg_password_trade_edit_et_old);
        newPasswordEdit = (BottomLineEditText) findView(R.id.fg_password_trade_edit_et_new);
        confirmEdit = (BottomLineEditText) findView(R.id.fg_password_trade_edit_et_new_ensure);

        oldPasswordEdit.setHintText(R.string.please_input_old_code_hint);
        newPasswordEdit.setHintText(R.string.please_input_new_code_hint);
        confirmEdit.setHintText(R.string.please_ensure_new_code_hint);

        oldPasswordEdit.setNumericInputType();
        newPasswordEdit.setNumericInputType();
        confirmEdit.setNumericInputType();

        oldPasswordEdit.setMaxLength(PASSWORD_LENGTH);
        newPasswordEdit.setMaxLength(PASSWORD_LENGTH);
        confirmEdit.setMaxLength(PASSWORD_LENGTH);

        submitButton = (TextView) findView(R.id.fg_password_trade_edit_tv_ok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    submitUpdate();
                }
            }
        });

        // Only mode 1 shows the old-password field; for any other value the button text and
        // visibility are left as the layout defines them.
        updateSubmitButton();
    }

    @Override
    public void onNetResult(boolean isOk, String result) {

    }

    @Override
    public void initData() {

    }

    private String getTitleText() {
        String text = "";

        switch (mode) {
            case 0:
                text = "设置交易密码";
                break;
            case 1:
                text = "修改交易密码";
                break;
            case 2:
                text = "重置交易密码";
                break;
        }

        return text;
    }

    private void updateSubmitButton() {
        switch (mode) {
            case 0:
                submitButton.setText("立即设置");
                oldPasswordEdit.setVisibility(View.GONE);
                break;
            case 1:
                submitButton.setText("立即修改");
                oldPasswordEdit.setVisibility(View.VISIBLE);
                break;
            case 2:
                submitButton.setText("立即重置");
                oldPasswordEdit.setVisibility(View.GONE);
                break;
        }
    }

    private void showLengthError() {
        AppUtils.showToast(activity, "请输入" + PASSWORD_LENGTH + "位交易密码");
    }

    /**
     * Checks run in a fixed order: old password (mode 1 only), new, confirm, then whether new and
     * confirm match. Each failure shows one toast and returns false at once. For example, a new
     * entry "12345" has length 5, not 6, so only the length toast appears and the confirm field is
     * never checked.
     */
    private boolean validateInputs() {
        boolean valid = true;

        if (mode == 1) {
            if (TextUtils.isEmpty(oldPasswordEdit.getText())) {
                AppUtils.showToast(activity, R.string.please_input_old_code_hint);
                valid = false;
                return valid;
            } else if (oldPasswordEdit.getText().length() != PASSWORD_LENGTH) {
                showLengthError();
                valid = false;
                return valid;
            }
        }

        if (TextUtils.isEmpty(newPasswordEdit.getText())) {
            AppUtils.showToast(activity, R.string.please_input_new_code_hint);
            valid = false;
            return valid;
        } else if (newPasswordEdit.getText().length() != PASSWORD_LENGTH) {
            showLengthError();
            valid = false;
            return valid;
        }

        if (TextUtils.isEmpty(confirmEdit.getText())) {
            AppUtils.showToast(activity, R.string.please_input_new_code_hint);
            valid = false;
            return valid;
        } else if (confirmEdit.getText().length() != PASSWORD_LENGTH) {
            showLengthError();
            valid = false;
            return valid;
        }

        // 密码是否一致
        String password = newPasswordEdit.getText();
        String confirmPwd = confirmEdit.getText();
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        // Both fields are already known to be non-empty and six characters long, so this is an
        // exact text comparison; "123456" against "123465" fails.
        if (!password.equals(confirmPwd)) {
            AppUtils.showToast(activity, "请确认新交易密码是否一致");
            valid = false;
            return valid;
        }

        return valid;
    }

    private int getAction() {
        // Mode 1 gives action 4; modes 0 and 2 both give 3.
        int action = 3;

        if (mode == 1) {
            action = 4;
        }

        return action;
    }

    private String encryptText(EditText editText) {
        String text = editText.getText().toString().trim();
        // Only the hash of the trimmed text is placed in the query, never the raw digits.
        return AppUtils.md5Hex(text);
    }

    private void submitUpdate() {
        UserUpdateRequest request = new UserUpdateRequest();
        UserUpdateQuery query = new UserUpdateQuery();

        query.action = getAction();
        if (mode == 1) {
            // The old password is sent only in change mode, which is also the only mode where its
            // field is shown and checked.
            query.oldPassword = encryptText(oldPasswordEdit.getCurEditText());
        }

        query.payPassword = encryptText(newPasswordEdit.getCurEditText());

        request.setQuery(query);

        // getUserInfo wraps both the request object and parameters built from the same query, and
        // the response comes back through callback.
        postData(getUserInfo().buildRequest(request, getUserInfo().buildUserUpdateParams(query)), callback);
    }

    LoginCallback callback = new LoginCallback() {

        @Override
        public void onResponse(Object data) {
            handleResponse((ApiResponse) data);
        }

        public void handleResponse(ApiResponse response) {
            // The error message helper runs before the success check; whether it shows anything on
            // success depends on ResultUtils.
            ResultUtils.showErrorMessage(activity, response);

            if (ResultUtils.isSuccess(response)) {
                onUpdateSuccess();
            }
        }
    };

    private void onUpdateSuccess() {
        // Only first-time setting changes the local flag and sends the broadcast; change and reset
        // just close the screen.
        switch (mode) {
            case 0:
                UserPrefs.setHasPayPassword(activity, true);
                LocalBroadcastUtils.sendBroadcast2(activity, new Intent("broadcast_password_trade_set"));
                break;
        }
        onBackClick();
    }
}
