/*
 * Shows a single "trade password" menu row whose tip text and tap target depend on
 * UserPrefs.hasPayPassword. With a password set, a tap opens the trade-password screen; without
 * one, it opens phone verification with argument 2. A local broadcast receiver is registered in
 * afterAttach and removed in onDestroy. It listens for "broadcast_password_trade_set", which
 * PasswordTradeEditFragment sends after a password is first set, and calls refreshStatus so the
 * row updates while this screen stays open.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.MineMenuItemView;

/**
 * 密码设置
 */
public class PasswordSetFragment extends BaseNetFragment {

    private MineMenuItemView menuItem;

    /**
     * Cached copy of the stored flag; the click listener reads it and refreshStatus keeps it
     * current.
     */
    private boolean hasTradePassword;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_mine_menu_item_padtop_layout:
                    if (hasTradePassword) {
                        ActivityNavigator.openPasswordTrade(activity);
                    } else {
                        ActivityNavigator.openVerifyPhone(activity, 2);
                    }
                    break;
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_password_trade_set, container, false);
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
        setTitle("密码设置", true);

        menuItem = (MineMenuItemView) findView(R.id.layout_mine_menu_item_padtop_layout);
        menuItem.setOnClickListener(clickListener);
        menuItem.setIconVisible(false);
        menuItem.setLineVisible(false);
        menuItem.setName("交易密码");
    }

    @Override
    public void onNetResult(boolean isOk, String result) {

    }

    @Override
    public void initData() {
        // refreshStatus writes to menuItem, so it only works after initView2 has looked that view
        // up.
        refreshStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastUtils.unregisterReceiver2(activity, passwordReceiver);
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        IntentFilter filter = new IntentFilter();
        // The action string must match exactly what PasswordTradeEditFragment sends after a
        // successful first set.
        filter.addAction("broadcast_password_trade_set");
        LocalBroadcastUtils.registerReceiver2(activity, passwordReceiver, filter);
    }

    BroadcastReceiver passwordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A null intent yields an empty action, which fails the equals check below and is
            // ignored.
            String action = intent != null ? intent.getAction() : "";
            if ("broadcast_password_trade_set".equals(action)) {
                refreshStatus();
            }
        }
    };

    private void refreshStatus() {
        hasTradePassword = UserPrefs.hasPayPassword(activity);
        if (hasTradePassword) {
            // Once a password exists the prompt is cleared; otherwise the row prompts the user to
            // set one now.
            menuItem.setRightTip("");
        } else {
            menuItem.setRightTip("立即设置");
        }
    }
}
