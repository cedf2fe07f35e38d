/*
 * Parses a bank-card response string into a BankCard, reading q.bank. It derives the bank name
 * from LookupTables.BANKS, and a masked card number that shows only the first and last four
 * characters. Empty input returns null; a JSON error is logged and the object built so far is
 * returned.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;
import com.android.zenvoria.params.LookupTables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡对象
 */
public class BankCard extends ApiResponse {

    // 卡号长度超过此值时，中间部分用*遮盖，只显示前四位和后四位
    public static final int MASK_THRESHOLD = 8;

    // 银行名称
    public String bankName;

    // 银行id
    public String bankId;

    // 持卡人姓名
    public String realName;

    // 卡号
    public String cardNumber;

    // 遮盖后的卡号
    public String maskedCardNumber;

    // 支行
    public String bankBranch;

    public BankCard() {
        super();
    }

    public static BankCard fromJson(String json) {
        BankCard info = null;

        if (!TextUtils.isEmpty(json)) {
            info = new BankCard();

            try {
                JSONObject tempJson = new JSONObject(json);
                if (tempJson != null) {

                    // 获取header数据
                    info = JsonParser.fillResponse(tempJson, info);

                    // content 对象
                    JSONObject jQ = tempJson.optJSONObject("q");
                    if (jQ != null) {
                        JSONObject bank = jQ.optJSONObject("bank");
                        if (bank != null) {
                            info.bankId = bank.optString("bankId");
                            // Derived from bankId, so this line must stay after bankId is read.
                            info.bankName = LookupTables.BANKS.get(info.bankId);
                            info.realName = bank.optString("realname");
                            info.bankBranch = bank.optString("bankBranch");
                            info.cardNumber = bank.optString("cardNumber");

                            // With an empty or missing cardNumber, maskedCardNumber stays null.
                            if (!TextUtils.isEmpty(info.cardNumber)) {
                                int len = info.cardNumber.length();
                                if (len > MASK_THRESHOLD) {
                                    // n is how many middle characters are hidden; the first
                                    // MASK_THRESHOLD/2 (4) and the last 4 stay visible, so the
                                    // masked string keeps the original length. Example:
                                    // "6222021234567890" (16) gives n = 8 and "6222********7890";
                                    // a 9-character number hides one character.
                                    int n = len - MASK_THRESHOLD;
                                    String front = info.cardNumber.substring(0, MASK_THRESHOLD / 2);
                                    String rear = info.cardNumber.substring(len - MASK_THRESHOLD / 2, len);
                                    String asterisks = "";
                                    for (int i = 0; i < n; i++) {
                                        asterisks += "*";
                                    }
                                    info.maskedCardNumber = front + asterisks + rear;
                                } else {
                                    // Numbers of 8 characters or fewer are shown in full.
                                    info.maskedCardNumber = info.cardNumber;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }
}
