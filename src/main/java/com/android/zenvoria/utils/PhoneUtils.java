/*
 * Opens the dialer for a number and checks a phone input field's text, reporting problems as
 * toasts.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

public class PhoneUtils {
    public static final String TEL_SCHEME = "tel:";
    /**
     * Trimmed input must be exactly this many characters: "12345678901" passes, "123 4567 8901"
     * (13 chars) fails.
     */
    public static final int PHONE_LENGTH = 11;

    //打开拨打电话界面
    public static void dialPhone(Context activity, String phone) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(TEL_SCHEME + phone));
        // ACTION_DIAL only fills in the dialer; resolveActivity returns null when no app handles
        // it, and the toast replaces a startActivity that would throw.
        if (phoneIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(phoneIntent);
        }
        else {
            AppUtils.showToast(activity, "您的设备暂不支持拨打电话功能");
        }
    }

    //输入手机号进行判空、长度判断 输入框里的文字校验
    public static boolean validatePhoneNumber(Context activity, EditText phoneNumberEt) {
        String phoneNumber = phoneNumberEt.getText().toString().trim();
        if(TextUtils.isEmpty(phoneNumber)) {
            AppUtils.showToast(activity, "请输入手机号");
            return false;
        }
        if(phoneNumber.length() != PhoneUtils.PHONE_LENGTH) {
            AppUtils.showToast(activity, "请输入" + PhoneUtils.PHONE_LENGTH + "位手机号");
            return false;
        }

        return true;
    }
}
