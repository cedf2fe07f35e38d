// Stand-in for the UnionPay payment plugin: billing is not rebuilt here, so startPay hands the
// activity (through its onActivityResult, on the main thread, unless it is finishing) a result
// whose "pay_result" is "cancel", or "success" once a test has called setPaidForTest(true).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    private static volatile boolean paidForTest;

    /** For tests only: whether later payments succeed. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * spId, sysProvider, orderInfo and mode are all ignored here, whereas the UnionPay plugin pays
     * the order they describe; this stub never reports "fail".
     */
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent().putExtra("pay_result", paidForTest ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return 0;
    }
}
