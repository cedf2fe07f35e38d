// Stand-in for the Umeng push SDK: told the device token once registering ends.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}
