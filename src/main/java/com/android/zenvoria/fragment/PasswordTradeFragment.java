/*
 * Menu for an existing trade password, with one row to change it and one to reset it. Change opens
 * the edit screen through ActivityNavigator.openPasswordTradeEdit with 1, the same value
 * PasswordTradeEditFragment uses for its change mode, which asks for the old password. Reset goes
 * to phone verification with argument 1 instead of opening the edit screen directly.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.view.MineMenuItemView;

/**
 * 交易密码
 */
public class PasswordTradeFragment extends BaseNewFragment {

    private MineMenuItemView resetItem;
    private MineMenuItemView changeItem;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_password_trade_item_change:
                    ActivityNavigator.openPasswordTradeEdit(activity, 1);
                    break;
                case R.id.fg_password_trade_item_reset:
                    ActivityNavigator.openVerifyPhone(activity, 1);
                    break;
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_password_trade, container, false);
    }

    @Override
    public void initView2() {
        setTitle("交易密码", true);

        changeItem = (MineMenuItemView) findView(R.id.fg_password_trade_item_change);
        changeItem.setOnClickListener(clickListener);
        changeItem.setIconVisible(false);
        changeItem.setName("修改交易密码");

        resetItem = (MineMenuItemView) findView(R.id.fg_password_trade_item_reset);
        resetItem.setOnClickListener(clickListener);
        resetItem.setIconVisible(false);
        resetItem.setName("重置交易密码");
        // Only the reset row hides its divider line; the change row keeps its line.
        resetItem.setLineVisible(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this fragment does nothing with results from the
        // screens it opens.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
