/*
 * Builds the settings screen: a list of menu rows that open other screens, web pages or the app
 * market, plus a logout button. When no token is stored, the rows that need an account are hidden.
 * A local broadcast receiver is registered in afterAttach and unregistered in onDestroy, and it
 * refreshes the phone row whenever the phone-change action arrives. Logout runs as a chain: a
 * confirm dialog, a logout request through a lazily created requester, clearing the local session,
 * then a loader whose finish handler broadcasts a login-state change and closes the screen.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.request.BaseDataLoader;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UserRequester;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.SessionManager;
import com.android.zenvoria.view.MineMenuItemView;
import com.nursenote.utils_library.MarketUtils;

/**
 * 设置
 */

public class SetFragment extends BaseNewFragment{
    private MineMenuItemView messageItem;
    private MineMenuItemView passwordItem;
    private MineMenuItemView aboutItem;
    private MineMenuItemView agreementItem;
    private MineMenuItemView appStoreItem;
    private MineMenuItemView phoneItem;
    private TextView logoutButton;

    /**
     * Created on first use by showLogoutDialog and reused on later clicks; onDestroy releases it
     * and sets it to null.
     */
    private CommonIconDialog confirmDialog;
    /**
     * Created on the first successful logout and reused after that.
     */
    private BaseDataLoader loadingDialog;
    /**
     * Built on demand by getAccountApi; onDestroy calls submitUrls on it and clears it, so a later
     * getAccountApi call would build a fresh one.
     */
    private UserRequester accountApi;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_set,parent,false);
    }

    @Override
    public void initView2() {

        setTitle("设置",true);
        // initData reads phoneItem, messageItem, passwordItem and logoutButton, so these fields
        // must be assigned here before it runs.
        messageItem=(MineMenuItemView) findView(R.id.fg_set_fl_msg);
        passwordItem=(MineMenuItemView) findView(R.id.fg_set_fl_pw);
        aboutItem=(MineMenuItemView) findView(R.id.fg_set_fl_about_us);
        agreementItem=(MineMenuItemView) findView(R.id.fg_set_fl_agreement);
        appStoreItem=(MineMenuItemView) findView(R.id.fg_set_fl_app_store);
        phoneItem=(MineMenuItemView) findView(R.id.fg_set_fl_phone);

        // Every row and the logout button share one listener, which dispatches on the view id.
        messageItem.setOnClickListener(clickListener);
        passwordItem.setOnClickListener(clickListener);
        aboutItem.setOnClickListener(clickListener);
        agreementItem.setOnClickListener(clickListener);
        appStoreItem.setOnClickListener(clickListener);
        phoneItem.setOnClickListener(clickListener);

        messageItem.setLineVisible(false);
        passwordItem.setLineVisible(false);
        aboutItem.setLineVisible(false);
        agreementItem.setLineVisible(false);
        appStoreItem.setLineVisible(false);
        phoneItem.setLineVisible(false);

        messageItem.setIconVisible(false);
        passwordItem.setIconVisible(false);
        aboutItem.setIconVisible(false);
        agreementItem.setIconVisible(false);
        appStoreItem.setIconVisible(false);
        phoneItem.setIconVisible(false);

        messageItem.setName("新消息通知");
        passwordItem.setName("密码管理");
        aboutItem.setName("关于我们");
        agreementItem.setName("用户协议");
        appStoreItem.setName("给我们好评");
        phoneItem.setName("手机号");
        // Only the phone row uses a right-hand tip; its colour is set here and its text by
        // refreshPhoneTip.
        phoneItem.setRightTipColor(ContextCompat.getColor(activity,R.color.black));

        logoutButton=(TextView) findView(R.id.fg_set_fl_logout);
        logoutButton.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // Without a token, the phone, message, password and logout controls are hidden; the about,
        // agreement and app-store rows stay visible in both states.
        if (AppUtils.isTokenEmpty(activity)){
            phoneItem.setVisibility(View.GONE);
            messageItem.setVisibility(View.GONE);
            passwordItem.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }else {
            // The phone tip is filled in only when a token exists, from the stored phone number.
            refreshPhoneTip();
            phoneItem.setVisibility(View.VISIBLE);
            messageItem.setVisibility(View.VISIBLE);
            passwordItem.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        // Listens only for the phone-change action; this registration pairs with the unregister
        // call in onDestroy, so the receiver lives from attach until destroy.
        IntentFilter filter=new IntentFilter();
        filter.addAction("broadcast_change_new_phone");
        LocalBroadcastUtils.registerReceiver2(activity,phoneChangeReceiver,filter);
    }

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.fg_set_fl_phone:
                    ActivityNavigator.openVerifyPhone(activity,0);
                    break;
                case R.id.fg_set_fl_msg:
                    ActivityNavigator.openNewMsgSet(activity);
                    break;
                case R.id.fg_set_fl_pw:
                    ActivityNavigator.openPasswordSet(activity);
                    break;
                case R.id.fg_set_fl_about_us:
                    ActivityNavigator.openWebPage(activity,"http://app.example/#/about","关于我们");
                    break;
                case R.id.fg_set_fl_agreement:
                    ActivityNavigator.openWebPage(activity,"http://app.example/#/agreement","用户协议");
                    break;
                case R.id.fg_set_fl_app_store:
                    MarketUtils.openMarket(activity);
                    break;
                case R.id.fg_set_fl_logout:
                    // Nothing is sent at this point; the logout request goes out only when the
                    // dialog's right button is pressed.
                    showLogoutDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog and the requester stay null unless the logout dialog was opened, hence the
        // null checks.
        if (confirmDialog!=null){
            confirmDialog.release();
            confirmDialog=null;
        }
        if (accountApi!=null){
            accountApi.submitUrls();
            accountApi=null;
        }
        LocalBroadcastUtils.unregisterReceiver2(activity,phoneChangeReceiver);
    }

    private void refreshPhoneTip(){
        phoneItem.setRightTip(UserPrefs.getUserPhone(activity));
    }

    BroadcastReceiver phoneChangeReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent becomes an empty action, so the equals check fails instead of
            // throwing.
            String action=intent!=null?intent.getAction():"";
            if ("broadcast_change_new_phone".equals(action)) {
                refreshPhoneTip();
            }
        }
    };

    /**
     * Lazily builds the requester on the ApiClient instance for this activity and caches it in
     * accountApi.
     */
    private UserRequester getAccountApi() {
        if (accountApi == null) {
            accountApi = new UserRequester(ApiClient.getInstance(activity));
        }
        return accountApi;
    }

    /**
     * The anonymous subclass overrides onRightClick, so confirming runs the default handling and
     * then sends the logout request; the left button keeps the default behaviour. The dialog is
     * configured once and shown again on repeat clicks.
     */
    private void showLogoutDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonIconDialog(activity) {
                @Override
                public void onRightClick() {
                    super.onRightClick();
                    getAccountApi().logout(logoutCallback);
                }
            };
            confirmDialog.setIconType(3);
            confirmDialog.setLayoutMode(3);
            confirmDialog.setLeftText("取消");
            confirmDialog.setRightText("确定");
            confirmDialog.setTitle("确定要退出当前账户吗?");
        }
        confirmDialog.show();
    }

    LoginCallback logoutCallback=new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        // The error message is handled through ResultUtils for every response. Only a successful
        // response clears the local session and starts the post-logout step; on failure the screen
        // stays open.
        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                SessionManager.logout(activity);
                onLogoutSuccess();
            }
        }
    };

    /**
     * Starts the loader with refresh. Its onFinished dismisses the loading dialog, sends the
     * login_success broadcast and then calls onBackClick. onResult is empty, so any loaded result
     * is ignored.
     */
    private void onLogoutSuccess() {
        if (loadingDialog == null) {
            loadingDialog = new BaseDataLoader(activity) {
                @Override
                public void onResult(final String result) {

                }

                @Override
                public void onFinished() {
                    getLoadingDialog().dismiss();
                    Intent intent = new Intent("com.nursenotes.zenvoria.login_success");
                    LocalBroadcastUtils.sendBroadcast2(activity, intent);
                    onBackClick();
                }
            };
        }
        loadingDialog.refresh();
    }

}
