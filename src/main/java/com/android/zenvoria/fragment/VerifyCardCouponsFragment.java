/*
 * Shows a coupon's QR image and its redemption code, then shows a success dialog when a local
 * broadcast reports that this card was verified. The setters store the card id, coupon id and QR
 * content before the view is built, and initData loads the image and lays out the code.
 * afterAttach registers successReceiver and onDestroy unregisters it and dismisses any open
 * dialog. When a broadcast's targetId equals cardId, the success dialog is shown, and dismissing
 * it calls onBackClick to leave the page.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.bratevel.image.ImageLoader;

public class VerifyCardCouponsFragment extends BaseNewFragment {

    private String qrContent;
    private TextView singleCodeText;
    private View threeCodeLayout;
    private TextView codeText1;
    private TextView codeText2;
    private TextView codeText3;
    /**
     * Redemption code that is displayed; setCouponId turns null or empty into "", and a null value
     * still shows as "" because spaceOutCode returns "" for it.
     */
    private String couponId;

    private DelayedLoadingDialog successDialog; // 兑换成功提示框
    private ImageView qrCodeView;

    /**
     * A code of exactly this length is split at 0–4, 4–8 and 8–12 into three groups; any other
     * length goes to the single text view.
     */
    private static final int CODE_LENGTH = 12; // 分三段显示的兑换码长度
    /**
     * Compared with the broadcast's targetId; setCardId must run before a broadcast arrives so the
     * receiver's cardId.equals call has a value to work on.
     */
    private String cardId;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_verify_card_coupons, container, false);
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
        if (TextUtils.isEmpty(this.cardId))
            this.cardId = "";
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
        if (TextUtils.isEmpty(this.couponId))
            this.couponId = "";
    }

    /**
     * Passed unchanged to ImageLoader.loadImage in initData.
     */
    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    @Override
    public void initView2() {
        setTitle("验证卡劵", true);
        qrCodeView = (ImageView) findView(R.id.fg_verify_card_coupon_iv_qr_code);
        threeCodeLayout = findView(R.id.fg_verify_coupon_ll_three);
        codeText1 = (TextView) findView(R.id.fg_verify_coupon_tv_1);
        codeText2 = (TextView) findView(R.id.fg_verify_coupon_tv_2);
        codeText3 = (TextView) findView(R.id.fg_verify_coupon_tv_3);
        singleCodeText = (TextView) findView(R.id.fg_verify_coupon_tv_single);
    }

    @Override
    public void initData() {
        ImageLoader.loadImage(qrCodeView, qrContent);
        // Example: "ABCD1234EFGH" gives "A B C D", "1 2 3 4" and "E F G H" in the three views,
        // while an 8-character code such as "ABCD1234" is shown spaced on one line.
        if (!TextUtils.isEmpty(couponId) && couponId.length() == CODE_LENGTH) {
            threeCodeLayout.setVisibility(View.VISIBLE);
            singleCodeText.setVisibility(View.GONE);
            codeText1.setText(spaceOutCode(couponId.substring(0, 4)));
            codeText2.setText(spaceOutCode(couponId.substring(4, 8)));
            codeText3.setText(spaceOutCode(couponId.substring(8, 12)));
        } else {
            threeCodeLayout.setVisibility(View.GONE);
            singleCodeText.setVisibility(View.VISIBLE);
            singleCodeText.setText(spaceOutCode(couponId));
        }
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        // Registered after attach so that activity is available, and paired with the unregister in
        // onDestroy so the receiver lives only as long as the fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_verify_card_coupons_success");
        LocalBroadcastUtils.registerReceiver2(activity, successReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastUtils.unregisterReceiver2(activity, successReceiver);
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }

    /**
     * 显示兑换成功提示框
     */
    private void showSuccessDialog() {
        // Built once and reused, so repeated success broadcasts show the same dialog again instead
        // of stacking new ones.
        if (successDialog == null) {
            successDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                    // Dismissing the success dialog leaves the page, so redemption ends on the
                    // previous screen.
                    onBackClick();
                }
            };
            successDialog.setProgressRange(1, 1);
            successDialog.setMessage("兑换成功");
        }

        successDialog.show();
    }

    BroadcastReceiver successReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent yields action "", which fails the check below and is ignored.
            String action = intent != null ? intent.getAction() : "";
            Logger.info("BROADCAST_VERIFY_CARD_COUPONS_SUCCESS --------------> get");
            if ("broadcast_verify_card_coupons_success".equals(action)) {
                String id = intent.getStringExtra("targetId"); // 兑现码id
                Logger.info("BROADCAST_VERIFY_CARD_COUPONS_SUCCESS --------------> couponId: " + id + " cardId: " + cardId);
                // Broadcasts for other cards are logged but ignored; only a matching id opens the
                // dialog.
                if (cardId.equals(id)) {
                    showSuccessDialog();
                }
            }
        }
    };

    /**
     * 将代码间隔空格显示
     */
    private String spaceOutCode(String code) {
        // Null or empty input returns "" unchanged.
        String spaceOutCode = "";
        if (!TextUtils.isEmpty(code)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < code.length(); i++) {
                stringBuilder.append(code.charAt(i));
                if (i + 1 < code.length()) {
                    stringBuilder.append("\u00a0"); // 不换行空格
                }
            }
            spaceOutCode = stringBuilder.toString();
        }
        return spaceOutCode;
    }
}
