/*
 * Holds the result map of an Alipay payment and reads resultStatus, result and memo out of it.
 * parseResult must run before getResultStatus or toString, which see null until then; a null map
 * leaves all three null.
 */
package com.android.zenvoria.pay;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 9000 成功，8000 确认中，其它为失败
 */
public class PayResult {
    private Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
