// Stand-in for the Alipay SDK: billing is not rebuilt here, so every payment comes back unpaid
// (resultStatus "6001", cancelled by the user) unless a test has called setPaidForTest(true),
// which makes it come back paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether later payments succeed. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Returns at once without showing any payment screen or reading orderInfo, unlike the real
     * SDK, whose call blocks while the user pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("memo", paidForTest ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
