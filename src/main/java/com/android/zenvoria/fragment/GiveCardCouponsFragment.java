/*
 * Lets the user pick a card coupon and give it to another user after a phone verification step.
 * Two screens report back through onActivityResult. The picker returns the chosen card's id and
 * name. A RESULT_OK from the verification screen triggers the updateFriend request that sends the
 * card. A successful reply shows a dialog, and dismissing it closes the screen. setTargetUserId
 * has to be called beforehand, because the request sends targetUserId.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.MineMenuItemView;

/**
 * 赠送卡劵
 */
public class GiveCardCouponsFragment extends BaseNetFragment {

    /**
     * Each request code routes one returning screen in onActivityResult, so the two values have to
     * differ.
     */
    private static final int REQUEST_CODE_CONFIRM_GIVE = 11;
    private static final int REQUEST_CODE_SELECT_CARD = 12;

    private MineMenuItemView cardItem;
    private TextView giveButton;

    /**
     * The id and name of the selected card stay null until the picker returns RESULT_OK with data.
     */
    private String targetUserId;
    private String selectedCardId;
    private String selectedCardName;

    private DelayedLoadingDialog tipDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_give_card_coupons, container, false);
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public void initView2() {
        setTitle("赠送卡劵", true);

        cardItem = (MineMenuItemView) findView(R.id.fg_give_card_coupons_item);
        cardItem.setLineVisible(false);
        cardItem.setIconVisible(false);
        cardItem.setName("卡劵");
        cardItem.setRightTip("选择卡劵");
        cardItem.setRightTipColorRes(R.color.grey_normal_text);
        cardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is passed to the picker, so the value is null the first
                // time it opens.
                ActivityNavigator.openUserCardCouponsSelect(activity, selectedCardId, REQUEST_CODE_SELECT_CARD);
            }
        });

        giveButton = (TextView) findView(R.id.fg_give_card_coupons_tv_btn);
        giveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The give button refuses to go on until a card id has come back from the picker.
                if (TextUtils.isEmpty(selectedCardId)) {
                    AppUtils.showToast(activity, "请选择卡劵");
                } else {
                    ActivityNavigator.openVerifyPhoneForResult(activity, 4, REQUEST_CODE_CONFIRM_GIVE);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_GIVE:
                if (resultCode == Activity.RESULT_OK) {
                    // The card id saved from the picker is sent only after verification returns
                    // RESULT_OK, and the amount argument is left at 0.
                    getRequestHelper().updateFriend(3, targetUserId, 0, selectedCardId, null, responseCallback);
                }
                break;
            case REQUEST_CODE_SELECT_CARD:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The extras are read by the keys "cardId" and "cardName". If the picker
                    // leaves them out, both fields become null, and the give button again reports
                    // that no card is chosen.
                    selectedCardId = data.getStringExtra("cardId");
                    selectedCardName = data.getStringExtra("cardName");
                    cardItem.setRightTip(selectedCardName);
                }
                break;
        }
    }

    LoginCallback responseCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse result) {
            // A failed reply shows its error and leaves the screen open for another try.
            ResultUtils.showErrorMessage(activity, result);
            boolean success = ResultUtils.isSuccess(result);
            if (success) {
                showSuccessDialog();
            }
        }
    };

    private void showSuccessDialog() {
        // The dialog is built once and then reused, and its onDismissed closes the screen.
        if (tipDialog == null) {
            tipDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                    onBackClick();
                }
            };
            tipDialog.setMessage("卡劵赠送成功");
            tipDialog.setProgressRange(1, 1);
        }
        tipDialog.show();
    }
}
