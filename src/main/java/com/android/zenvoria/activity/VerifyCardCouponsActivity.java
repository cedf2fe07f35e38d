/*
 * Shows a card coupon's QR code for verification using three string extras. initViews reads
 * cardId, codeId and qrCodeImagePath from the intent, and createContentFragment passes them to the
 * fragment when it first builds it. The extras must therefore be read before the fragment is
 * created, and any missing extra arrives as null.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.VerifyCardCouponsFragment;

/**
 * Description: 卡券核销，展示卡券二维码
 */
public class VerifyCardCouponsActivity extends BaseActivity {

    public static final String EXTRA_CARD_ID = "cardId";

    public static final String EXTRA_CODE_ID = "codeId";

    public static final String EXTRA_QR_CODE_IMAGE_PATH = "qrCodeImagePath";

    private VerifyCardCouponsFragment fragment;
    /**
     * 从其他页面跳转到当前页面需要携带的参数
     */
    private String cardId;
    /**
     * 从其他页面跳转到当前页面需要携带的参数
     */
    private String codeId;
    /**
     * 从其他页面跳转到当前页面需要携带的参数
     */
    private String qrCodeImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (fragment == null) {
            fragment = new VerifyCardCouponsFragment();

            fragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    VerifyCardCouponsActivity.this.finish();
                }
            });

            fragment.setCardId(cardId);
            // codeId goes over through setCouponId and the image path through setQrContent, so the
            // setter names differ from the extra keys.
            fragment.setCouponId(codeId);
            fragment.setQrContent(qrCodeImagePath);
        }
        return fragment;
    }

    @Override
    public void initViews() {
        // Without an intent, all three fields stay null and are passed on as null.
        if (getIntent() != null) {
            cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
            codeId = getIntent().getStringExtra(EXTRA_CODE_ID);
            qrCodeImagePath = getIntent().getStringExtra(EXTRA_QR_CODE_IMAGE_PATH);
        }
    }

    @Override
    public void initData() {

    }

}
