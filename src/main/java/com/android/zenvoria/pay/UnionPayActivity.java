/*
 * Launches a UnionPay payment for a transaction number passed in the intent and reports the
 * outcome. initViews reads the tn extra and finishes at once if it is missing, and initData starts
 * the UnionPay plugin. onActivityResult maps the plugin's pay_result string to a toast and, on
 * success, to the shared pay-success broadcast.
 */
package com.android.zenvoria.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.AppUtils;
import com.unionpay.UPPayAssistEx;

public class UnionPayActivity extends BaseActivity {

    public static final String KEY_UNION_PAY = "unionPay";
    private View bgView;

    /**
     * Mode string passed unchanged to UPPayAssistEx.startPay.
     */
    private final String payMode = "00";
    private String tn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qiu.niorgai.statusbar.StatusBarCompat.setTranslucentStatusBar(this);
        setContentView(R.layout.activity_union_pay);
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
    public void initViews() {
        if (getIntent() != null) {
            tn = getIntent().getStringExtra(KEY_UNION_PAY);
        }
        if (TextUtils.isEmpty(tn)) {
            finish();
        } else {
            bgView = findView(R.id.act_union_pay_bg);
            // An alpha of 120 out of 255 leaves the background about half opaque over the previous
            // screen.
            bgView.getBackground().setAlpha(120);
        }
    }

    @Override
    public void initData() {
        UPPayAssistEx.startPay(activity, null, null, tn, payMode);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing uses the fade animations instead of the
        // default transition.
        overridePendingTransition(R.anim.fade_no, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != data) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            // Matching ignores case; a value other than success, fail or cancel leaves msg empty
            // but still shows the toast and finishes.
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功";
                LocalBroadcastUtils.sendBroadcast2(activity, new Intent("broadcast_YYH_pay_success_callback"));
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "支付取消";
            }

            AppUtils.showToast(activity, msg);
            finish();
        }
    }
}
