/*
 * Starts payments through the Alipay and WeChat SDKs and reports Alipay results to the user.
 * payWithAlipay runs the Alipay call on a background thread and posts the raw result map to the
 * handler. The handler parses the status, shows a toast and, on success, sends the pay-success
 * local broadcast. payWithWechat only hands a signed request to the WeChat app, and its outcome
 * does not come back through this class. release stops pending result delivery.
 */
package com.android.zenvoria.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.yo.umsharelibrary.ShareConfig;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.AppUtils;
import com.nursenote.utils_library.ThreadUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayManager {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.parseResult();
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        AppUtils.showToast(activity, "支付成功");
                        // Same broadcast action that UnionPayActivity sends, so one receiver can
                        // handle success from both channels.
                        LocalBroadcastUtils.sendBroadcast2(activity, new Intent("broadcast_YYH_pay_success_callback"));
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        AppUtils.showToast(activity, "支付结果确认中");

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        AppUtils.showToast(activity, "支付失败");
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    AppUtils.showToast(activity, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private Activity activity;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        // Null after release; payRunnable copies the field into a local and checks it, so a result
        // arriving after release is dropped instead of posted.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void payWithAlipay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Runs on the background thread; the result map is only touched again on the
                // handler's thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logger.info("info", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Handler h = handler;
                if (h != null) {
                    h.sendMessage(msg);
                }
            }
        };

        // 必须异步调用
        ThreadUtils.runInBackground(payRunnable);
    }

    public void payWithWechat(PayOrder.WxPayInfo info) {
        PayReq req = new PayReq();
        req.appId = info.appId;
        req.nonceStr = info.nonceStr;
        req.partnerId = info.partnerId;
        req.packageValue = info.packageValue;
        req.prepayId = info.prepayId;
        req.timeStamp = info.timeStamp;
        req.sign = info.sign;
        IWXAPI wxApi = createWxApi(activity);
        // Sends only when WeChat is installed and reports an API level of at least
        // PAY_SUPPORTED_SDK_INT; otherwise the user is asked to update.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            wxApi.sendReq(req);
        } else {
            AppUtils.showToast(activity, "请安装最新的微信客户端");
        }
    }

    /**
     * Each call creates a new IWXAPI and registers the app id from ShareConfig before returning
     * it.
     */
    public IWXAPI createWxApi(Context context) {
        String wxAppId = ShareConfig.getWxAppId(context);
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        api.registerApp(wxAppId);
        return api;
    }

    /**
     * Converts yuan to whole fen by rounding, not truncating: 19.99 gives 1999 even when the
     * floating-point product lands just off a whole number. Zero, negative and NaN amounts all
     * give 0.
     */
    public static int yuanToFen(double amount) {
        return amount > 0 ? (int) Math.round(amount * 100) : 0;
    }
}
