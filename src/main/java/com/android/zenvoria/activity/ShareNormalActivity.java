/*
 * Presents a share sheet whose title and body text depend on a page type passed in the intent, and
 * whose link carries the current user id. initViews registers a finish broadcast receiver, reads
 * the title and type extras, and wires one click listener to every button; onDestroy unregisters
 * the receiver. Each share button builds its title, content and URL on demand through
 * getShareTitle, getShareContent and getShareUrl and hands them to ShareHelper, while the QR code
 * button opens the QR screen with the same URL. The sheet closes on a back tap, a root-view tap or
 * the finish broadcast.
 */
package com.android.zenvoria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yo.umsharelibrary.ShareHelper;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.UserPrefs;

import qiu.niorgai.statusbar.StatusBarCompat;

public class ShareNormalActivity extends BaseActivity {

    //shareUiType:1自定义 2签到 3等级 4积分
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_SIGN_IN = 2;
    public static final int TYPE_LEVEL = 3;
    public static final int TYPE_POINTS = 4;

    //Extra
    public static final String EXTRA_SHARE_TITLE = "ShareTitle";
    public static final String EXTRA_SHARE_UI_TYPE = "ShareUIType";

    //View
    private ImageView ivBack;
    private TextView tvWechat;
    private TextView tvFriend;
    private TextView tvSina;
    private TextView tvQrCode;
    private View rootView;

    //Data
    private String shareTitle;
    /**
     * Stays 0 when the extra is missing, a value that matches none of the TYPE_ constants.
     */
    private int shareUiType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        StatusBarCompat.setTranslucentStatusBar(activity);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    public void initViews() {
        // Registered first: onDestroy unregisters unconditionally, and unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerShareReceiver();

        if (getIntent() != null) {
            shareTitle = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
            shareUiType = getIntent().getIntExtra(EXTRA_SHARE_UI_TYPE, 0);
        }

        // A missing or zero type shows a toast and finishes; finish only schedules the close, so
        // the view lookups and listeners below still run.
        if (shareUiType == 0) {
            AppUtils.showToast(activity, "请输入有效的分享页面类型");
            finish();
        }

        ivBack = findView(R.id.act_share_iv_back);
        tvWechat = findView(R.id.act_share_tv_wechat);
        tvFriend = findView(R.id.act_share_tv_friend);
        tvSina = findView(R.id.act_share_tv_sina);
        tvQrCode = findView(R.id.act_share_tv_qr_code);
        rootView = findView(R.id.act_share_rootView);

        // All six views share clickListener, which tells them apart by view id.
        rootView.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        tvWechat.setOnClickListener(clickListener);
        tvFriend.setOnClickListener(clickListener);
        tvSina.setOnClickListener(clickListener);
        tvQrCode.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerShareReceiver, called from initViews.
        unregisterReceiver(shareReceiver);
    }

    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BRATEVEL_BROADCAST_SHARE_FINISH");
        registerReceiver(shareReceiver, filter);
    }

    private String getShareUrl() {
        String userId = UserPrefs.getUserId(activity);
        // For example, a stored user id of 42 gives the base address with ?id=42 appended; an
        // empty or null id gives the bare address with no query.
        return !TextUtils.isEmpty(userId) ? "http://web.shareapp.example?id=" + userId : "http://web.shareapp.example";
    }

    private String getShareTitle() {
        String result = "";
        // Custom pages use the caller's title, which is null if the extra was absent; other known
        // types use fixed labels, and an unknown type yields an empty string.
        switch (shareUiType) {
            case TYPE_CUSTOM:
                result = shareTitle;
                break;
            case TYPE_SIGN_IN:
                result = "每日签到";
                break;
            case TYPE_LEVEL:
                result = "云影等级";
                break;
            case TYPE_POINTS:
                result = "我的积分";
                break;
            default:
                break;
        }
        return result;
    }

    private String getShareContent() {
        String result = "";
        // Mirrors the switch in getShareTitle: each known type has fixed body text and an unknown
        // type yields an empty string.
        switch (shareUiType) {
            case TYPE_CUSTOM:
                result = "玩游戏 赢积分 兑礼品";
                break;
            case TYPE_SIGN_IN:
                result = "连续7天签到赠送额外积分";
                break;
            case TYPE_LEVEL:
                result = "等级越高，可兑换礼品越多";
                break;
            case TYPE_POINTS:
                result = "云影积分，更多礼品等你来兑换";
                break;
            default:
                break;
        }
        return result;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The root view and the back icon both close the sheet.
                case R.id.act_share_rootView:
                case R.id.act_share_iv_back:
                    finish();
                    break;
                case R.id.act_share_tv_wechat:
                    // Title, content and URL are recomputed on every tap, so the user id is read
                    // from UserPrefs at the moment of sharing rather than when the sheet opened.
                    ShareHelper.shareToWechat(activity, getShareTitle(), getShareContent(), null, getShareUrl());
                    break;
                case R.id.act_share_tv_friend:
                    // The friend and Sina buttons both go through shareWebPage and differ only in
                    // the sixth argument, null here and false below.
                    ShareHelper.shareWebPage(activity, getShareTitle(), getShareContent(), null, getShareUrl(), null, true);
                    break;
                case R.id.act_share_tv_sina:
                    ShareHelper.shareWebPage(activity, getShareTitle(), getShareContent(), null, getShareUrl(), false, true);
                    break;
                case R.id.act_share_tv_qr_code:
                    // Opens the QR screen with the same URL the share buttons send.
                    ActivityNavigator.openShareCode(activity, getShareUrl());
                    break;
            }
        }
    };

    /**
     * Closes the sheet when the share flow broadcasts BRATEVEL_BROADCAST_SHARE_FINISH. Any other
     * action is ignored.
     */
    BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("ShareNormalActivity----------onReceive========= ");
            // A null intent is treated as an empty action, so it does not close the sheet.
            String action = intent != null ? intent.getAction() : "";
            if (action.equals("BRATEVEL_BROADCAST_SHARE_FINISH")) {
                finish();
            }
        }
    };
}
