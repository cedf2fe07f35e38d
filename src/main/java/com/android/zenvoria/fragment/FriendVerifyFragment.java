/*
 * Collects a verification message and sends a friend request in two stages. The app server is told
 * first through updateFriend. Only when the server reports success is the request sent to the
 * instant-messaging SDK through FriendshipManagerPresenter. The SDK's status callback chooses
 * between a success dialog and an error toast, and dismissing the success dialog closes the
 * screen. setFriendId has to be called before the user submits, because both stages send friendId.
 * The dialog and the presenter are created on first use and then reused.
 */
package com.android.zenvoria.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.ScreenUtils;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

/**
 * 验证信息
 */
public class FriendVerifyFragment extends BaseNetFragment {

    /**
     * Id of the target user for both requests; it stays null unless setFriendId is called.
     */
    private String friendId;

    private EditText messageInput;
    private TextView submitButton;

    private DelayedLoadingDialog tipDialog;
    private FriendshipManagerPresenter friendshipPresenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_friend_verify, container, false);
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
    public void onNetResult(boolean success, String result) {

    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    @Override
    public void initView2() {

        setTitle("好友验证信息", true);

        messageInput = (EditText) findView(R.id.fragment_user_signature_content);
        // 调整输入框的高度，占屏幕的1/3
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageInput.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getScreenHeight((Context) activity) / 3;
        messageInput.setLayoutParams(layoutParams);

        submitButton = (TextView) findView(R.id.fragment_user_signature_ok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message made only of spaces is rejected by the empty check
                // below.
                String postscript = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(postscript)) {
                    AppUtils.showToast(activity, "请填写验证信息");
                } else {
                    sendRequest(postscript);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the fragment. Clearing the field
        // means a later showSuccessDialog would build a new dialog.
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    private void sendRequest(String postscript) {
        // The trimmed postscript goes to the server together with friendId, and the remaining
        // arguments are fixed values.
        getRequestHelper().updateFriend(5, friendId, 0, null, postscript, responseCallback);
    }

    LoginCallback responseCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse result) {
            // Any error message is shown before success is checked. On a failed server reply the
            // user sees that message, and the SDK request is never sent.
            ResultUtils.showErrorMessage(activity, result);
            boolean success = ResultUtils.isSuccess(result);
            if (success) {
                addFriend();
            }
        }
    };

    private void showSuccessDialog() {
        if (tipDialog == null) {
            // The anonymous subclass closes the screen when the dialog is dismissed.
            tipDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                    onBackClick();
                }
            };
            tipDialog.setMessage("已向TA成功发送了好友申请");
            tipDialog.setProgressRange(1, 1);
        }
        tipDialog.show();
    }

    private void addFriend() {
        // The presenter is built on the first successful server reply and reused afterwards. Its
        // view callback reports the SDK outcome through onAddFriend.
        if (friendshipPresenter == null) {
            friendshipPresenter = new FriendshipManagerPresenter(new FriendshipManageView() {
                @Override
                public void onAddFriend(TIMFriendStatus status) {
                   // The success dialog shows only when the friend was added or the request is
                   // pending. Other statuses are shown as a toast and logged.
                    switch (status) {
                        case TIM_FRIEND_STATUS_SUCC:
                            showSuccessDialog();
                            Logger.info(getResources().getString(R.string.add_friend_added));
                            break;
                        case TIM_ADD_FRIEND_STATUS_PENDING:
                            showSuccessDialog();
                            Logger.info(getResources().getString(R.string.add_friend_succeed));
                            break;
                        case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                            AppUtils.showToast(activity, getResources().getString(R.string.add_friend_refuse_all));
                            Logger.info(getResources().getString(R.string.add_friend_refuse_all));
                            break;
                        case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                            AppUtils.showToast(activity, getResources().getString(R.string.add_friend_to_blacklist));
                            Logger.info(getResources().getString(R.string.add_friend_to_blacklist));
                            break;
                        case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:
                            AppUtils.showToast(activity, getResources().getString(R.string.add_friend_del_black_list));
                            Logger.info(getResources().getString(R.string.add_friend_del_black_list));
                            break;
                        default:
                            AppUtils.showToast(activity, getResources().getString(R.string.add_friend_error));
                            Logger.info(getResources().getString(R.string.add_friend_error));
                            break;
                    }
                }

                @Override
                public void onDelFriend(TIMFriendStatus status) {
                }

                @Override
                public void onChangeGroup(TIMFriendStatus status, String groupname) {
                }
            });
        }
        // The SDK receives the raw text of the input rather than the trimmed postscript, so
        // leading or trailing spaces reach it.
        friendshipPresenter.addFriend(friendId, messageInput.getText().toString());
    }
}
