/*
 * Collects a real name and an ID number, checks that both are filled in, and posts them as a user
 * update. When the server reports success, it marks the user as authenticated in preferences and
 * closes the page. initView2 configures the two input rows and the submit button. The click
 * handler validates the fields and calls submitUpdate, whose response arrives in updateCallback.
 * The base URL hooks return null and onNetResult is empty because the request goes through
 * postData with its own callback.
 */
package com.android.zenvoria.fragment;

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
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.MenuItemEditText;
import com.zenvoria.api.packet.UserUpdateRequest;
import com.zenvoria.api.query.UserUpdateQuery;

public class VerifyIdentityInfoFragment extends BaseNetFragment {
    // 编辑
    private MenuItemEditText nameInput;
    private MenuItemEditText idInput;
    private TextView submitButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_verify_identity_info, container, false);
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
        setTitle("验证身份信息", true);

        // Both rows share the same padding resource, so changing fragment_padding moves both rows.
        nameInput = (MenuItemEditText) findView(R.id.fg_verify_identity_info_name);
        nameInput.setLeftTip(R.string.name);
        nameInput.setContentHint(R.string.name_hint_tip);
        nameInput.setItemPaddingTop(R.dimen.fragment_padding);
        idInput = (MenuItemEditText) findView(R.id.fg_verify_identity_info_account);
        idInput.setLeftTip(R.string.identity);
        idInput.setContentHint(R.string.identity_hint_tip);
        idInput.setItemPaddingTop(R.dimen.fragment_padding);

        submitButton = (TextView) findView(R.id.fg_verify_identity_tv_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the ID, so only the first missing field's hint is
                // shown as a toast and nothing is sent.
                if (TextUtils.isEmpty(nameInput.getContent())) {
                    AppUtils.showToast(activity, R.string.name_hint_tip);
                } else if (TextUtils.isEmpty(idInput.getContent())) {
                    AppUtils.showToast(activity, R.string.identity_hint_tip);
                } else {
                    submitUpdate();
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    LoginCallback updateCallback = new LoginCallback() { // 客户端返回
        @Override
        public void onResponse(Object response) {

            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse response) {
            // Called for every response, successful or not, before the success check.
            ResultUtils.showErrorMessage(activity, response);

            // Only a successful response stores the authenticated flag and leaves the page; on
            // failure the user stays on the form to correct the input.
            if (ResultUtils.isSuccess(response)) {
                UserPrefs.setAuthenticated(activity, true);
                onBackClick();
            }
        }
    };

    /**
     * 提交修改
     */
    private void submitUpdate() {
        UserUpdateRequest request = new UserUpdateRequest();
        UserUpdateQuery query = new UserUpdateQuery();
        query.action = 6;
        // Both values are sent exactly as typed; only emptiness was checked by the click handler.
        query.realname = nameInput.getContent();
        query.idNumber = idInput.getContent();

        request.setQuery(query);

        // The same query object is attached to the request and also turned into parameters by
        // buildUserUpdateParams, so both carry the same name and ID.
        postData(getUserInfo().buildRequest(request, getUserInfo().buildUserUpdateParams(query)),updateCallback);
    }
}
