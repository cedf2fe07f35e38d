/*
 * Shows one on/off image for new-message notifications, starting from the value stored in
 * UserPrefs. A tap sends the opposite of the current state to the server through
 * getRequestHelper().updateNotificationSwitch. Only a successful response flips enabled, redraws
 * the image and saves the new value, so a failed request leaves both the screen and the stored
 * preference unchanged.
 */
package com.android.zenvoria.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;

/**
 * 新消息通知
 */
public class NewMsgSetFragment extends BaseNetFragment {

    private ImageView switchView;

    /**
     * This mirrors the stored setting and changes only in the success branch of callback, never on
     * the tap itself.
     */
    private boolean enabled;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean newValue;
            switch (v.getId()) {
                case R.id.fg_new_msg_set_iv_news:
                    // enabled is not changed here, so two taps before a response both send the
                    // same requested value.
                    newValue = !enabled;
                    getRequestHelper().updateNotificationSwitch(newValue, callback);
                    break;
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_new_msg_set, container, false);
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
        setTitle("新消息通知", true);

        switchView = (ImageView) findView(R.id.fg_new_msg_set_iv_news);
        switchView.setOnClickListener(clickListener);
    }

    @Override
    public void onNetResult(boolean isOk, String result) {

    }

    @Override
    public void initData() {
        enabled = UserPrefs.isNotificationOn(activity);
        updateSwitchImage(enabled, switchView);
    }

    LoginCallback callback = new LoginCallback() {
        @Override
        public void onResponse(Object data) {
            handleResponse((ApiResponse) data);
        }

        public void handleResponse(ApiResponse response) {
            if (ResultUtils.isSuccess(response)) {
                // The new state comes from flipping the current field, not from the value that was
                // sent in the request.
                enabled = !enabled;
                updateSwitchImage(enabled, switchView);
                UserPrefs.setNotificationOn(activity, enabled);
            }
        }
    };

    /**
     * The enabled parameter hides the field of the same name, so the image shows whatever value
     * the caller passes in.
     */
    private void updateSwitchImage(boolean enabled, ImageView iv) {
        int pic = enabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off;
        iv.setImageResource(pic);
    }
}
