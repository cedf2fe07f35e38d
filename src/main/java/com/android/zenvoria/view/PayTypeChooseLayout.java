/*
 * Single-choice picker for three payment rows found by id after inflation. The check icon and name
 * text of each row are looked up inside that row. Type 1 is keyed to the balance row, 2 to the ali
 * row and 3 to the wechat row. Tapping a row calls setPayTypeChoose, which hides every check icon
 * and shows only the chosen row's; after inflation the choice starts at 1. disableBalanceOption
 * hides row 1 and switches the choice to 3. getPayTypeChoose returns -1 only before inflation has
 * finished.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayTypeChooseLayout extends LinearLayout {

    /**
     * Used only to hide all icons at once; the maps give the lookup by type.
     */
    private List<ImageView>                checkIcons;
    private HashMap<Integer, View>         itemViewByType;
    private HashMap<Integer, ImageView>    checkIconByType;

    /**
     * Children of each row are looked up with these ids, so every row layout must use the same
     * ids.
     */
    private int checkIconResId = R.id.item_industry_iv_select;
    private int nameViewResId  = R.id.item_industry_tv_name;
    private int lineResId      = R.id.item_industry_line;

    // 1: 余额, 2: 支付宝, 3: 微信
    private int payType = -1;

    public PayTypeChooseLayout(Context context) {
        this(context, null);
    }

    public PayTypeChooseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTypeChooseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCollections(context);
    }

    private void initCollections(Context context) {
        checkIcons = new ArrayList<>();
        itemViewByType = new HashMap<>();
        checkIconByType = new HashMap<>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View balanceView = findViewById(R.id.layout_pay_type_choose_balance);
        View wechatView = findViewById(R.id.layout_pay_type_choose_wechat);
        View aliView = findViewById(R.id.layout_pay_type_choose_ali);

        balanceView.setOnClickListener(clickListener);
        wechatView.setOnClickListener(clickListener);
        aliView.setOnClickListener(clickListener);

        // Keys match the codes used by the click listener and disableBalanceOption.
        itemViewByType.put(1, balanceView);
        itemViewByType.put(3, wechatView);
        itemViewByType.put(2, aliView);

        ImageView balanceCheck = (ImageView) balanceView.findViewById(checkIconResId);
        ImageView wechatCheck = (ImageView) wechatView.findViewById(checkIconResId);
        ImageView aliCheck = (ImageView) aliView.findViewById(checkIconResId);

        checkIcons.add(balanceCheck);
        checkIcons.add(wechatCheck);
        checkIcons.add(aliCheck);

        checkIconByType.put(1, balanceCheck);
        checkIconByType.put(3, wechatCheck);
        checkIconByType.put(2, aliCheck);

        TextView balanceTvName = (TextView) balanceView.findViewById(nameViewResId);
        TextView wechatTvName = (TextView) wechatView.findViewById(nameViewResId);
        TextView aliTvName = (TextView) aliView.findViewById(nameViewResId);

        balanceTvName.setText("余额支付");
        wechatTvName.setText("微信支付");
        aliTvName.setText("支付宝支付");

        // payType is still -1 here, so the change check passes and the balance check is shown.
        setPayTypeChoose(1);
    }

    private void hideAllChecks() {
        for (ImageView iv : checkIcons) {
            iv.setVisibility(GONE);
        }
    }

    private void setPayTypeChoose(int type) {
        // Choosing the type already selected does nothing. checkIconByType must hold an icon for
        // the type; only 1, 2 and 3 are registered.
        if (payType != type) {
            payType = type;
            hideAllChecks();
            checkIconByType.get(type).setVisibility(VISIBLE);
        }
    }


    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_pay_type_choose_balance:
                    setPayTypeChoose(1);
                    break;
                case R.id.layout_pay_type_choose_wechat:
                    setPayTypeChoose(3);
                    break;
                case R.id.layout_pay_type_choose_ali:
                    setPayTypeChoose(2);
                    break;
            }
        }
    };

    public void disableBalanceOption(){
        itemViewByType.get(1).setVisibility(GONE);
        hideAllChecks();
        // Resetting to -1 makes the next setPayTypeChoose(3) pass its same-type check even when 3
        // was already chosen, so the wechat check is shown again.
        payType = -1;
        setPayTypeChoose(3);
    }

    public int getPayTypeChoose(){
        return payType;
    }

}
