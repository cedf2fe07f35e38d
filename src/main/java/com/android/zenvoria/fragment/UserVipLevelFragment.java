/*
 * Shows the user's level as a web page built from the user's total integral, with a share icon in
 * the toolbar and a bottom button that opens the earn-integral tips activity. The web view's
 * pause, resume and destroy follow the fragment's lifecycle. A local receiver registered in
 * afterAttach closes this screen when a main tab change broadcast arrives. onDestroy unregisters
 * that receiver, releases the share manager and destroys the web view.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.GetIntegralTipActivity;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.request.MainTabBroadcast;
import com.android.zenvoria.request.ShareFinishManager;
import com.android.zenvoria.tbs.X5WebView;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.BottomTwoBtnView;

/**
 * 我的等级
 */
public class UserVipLevelFragment extends BaseNewFragment {
    private BaseToolbarLinearLayout toolbarLayout;
    private BottomTwoBtnView bottomButtons;
    private X5WebView webView;
    private ShareFinishManager shareDialog;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_user_vip_level, viewGroup, false);
    }

    @Override
    public void initView2() {
        setTitle("我的等级", true);
        setTitleColor(R.color.white);
        setToolbarBackground(R.color.blue_deep_hard);
        setNavigationIcon(R.mipmap.ic_back_white);

        toolbarLayout = (BaseToolbarLinearLayout) findView(R.id.fg_user_vip_level_rootView);
        // Removes the divider line so the toolbar background joins the header.
        toolbarLayout.removeLineView();
        setRightIcon(R.mipmap.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepares the share manager with the activity name before the share screen opens.
                showShareDialog();
                ActivityNavigator.openShareNormalDefault(activity, 3);
            }
        });

        bottomButtons = (BottomTwoBtnView) findView(R.id.fg_user_info_bottom_ll_2);
        bottomButtons.setLeftVisible(false);
        bottomButtons.setTexts("", "如何获得积分");
        bottomButtons.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {
                //nothing
            }

            @Override
            public void onRightClick() {
                ActivityNavigator.startActivityClass(activity, GetIntegralTipActivity.class);
            }
        });
        webView = (X5WebView) findView(R.id.fg_user_vip_level_wb);
    }

    @Override
    public void initData() {

        //load web
        String url = "http://game.app.example/#/level?point=" + UserPrefs.getTotalIntegral(activity);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
        // The web view is destroyed after the base cleanup, and the receiver is unregistered as
        // well.
        webView.destroy();
        LocalBroadcastUtils.unregisterReceiver2(activity, tabChangeReceiver);
    }
    BroadcastReceiver tabChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions reaching this receiver are ignored.
            if ("broadcast_main_tab_change".equals(action)) {
                onBackClick();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause to the web view so it pauses together with the screen.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        // Registered once the fragment is attached; onDestroy unregisters it.
        MainTabBroadcast.registerMainTabReceiver(activity, tabChangeReceiver);
    }

    /**
     * 初始化分享管理器并记录当前页面类名
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareFinishManager(activity) {
                @Override
                public void onRequestFinished() {
                    super.onRequestFinished();
                }
            };
        }
        shareDialog.targetClassName = activity.getClass().getSimpleName();
    }
}
