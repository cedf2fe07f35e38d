/*
 * Lets the user withdraw part of the locally stored balance to a bound bank card. initData shows
 * the balance from UserPrefs and loads the card details, first from cache and then again from the
 * network. Choosing a card opens another screen and reloads the card when it returns. Submitting
 * checks the amount against the balance, asks for a pay password and sends the request. On success
 * the stored balance is reduced and a success dialog closes the screen with RESULT_OK. The balance
 * and amount of the pending withdrawal are kept in fields shared by startWithdraw and the response
 * callback.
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
import com.android.zenvoria.dialog.PayPasswordDialog;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.BankCard;
import com.android.zenvoria.net.callback.ConfigCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.DecimalPointEditText;

import java.math.BigDecimal;

/**
 * <p>提现申请</p>
 */
public class CashSubmitFragment extends BaseNetFragment {

    /**
     * Request code that onActivityResult uses to recognise the return from the bank info screen.
     */
    private static final int REQUEST_BANK = 22;
    private static final int DECIMAL_DIGITS = 2;

    private DecimalPointEditText cashInput;
    private TextView bankHintText;
    private TextView bankNameText;
    private TextView bankAccountText;
    private TextView balanceText;
    private TextView cashAllButton;
    private TextView submitButton;
    private View bankLayout;

    private PayPasswordDialog payPasswordDialog;
    private DelayedLoadingDialog successDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container){
        return inflater.inflate(R.layout.fragment_cash_submit, container, false);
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
    public void onNetResult(boolean actived, String extra) {

    }


    @Override
    public void initView2() {
        setTitle("提现", true);
        bankLayout = findView(R.id.fg_cash_submit_ll_bank);
        bankLayout.setOnClickListener(clickListener);

        bankNameText = (TextView)findView(R.id.fg_cash_submit_tv_bank);
        bankAccountText = (TextView)findView(R.id.fg_cash_submit_tv_bank_account);
        cashInput = (DecimalPointEditText)findView(R.id.fg_cash_submit_et_cash);
        cashInput.setDecimalDigits(DECIMAL_DIGITS);

        bankHintText = (TextView)findView(R.id.fg_cash_submit_tv_bank_account_hint_tip);
        balanceText = (TextView)findView(R.id.fg_cash_submit_tv_cash_all);
        cashAllButton = (TextView)findView(R.id.fg_cash_submit_tv_cash_all_btn);
        submitButton = (TextView)findView(R.id.fg_cash_submit_tv_btn);

        cashAllButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        bankHintText.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        refreshBalanceText();
        loadBankInfo(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The password dialog is released and the success dialog dismissed so neither outlives the
        // fragment.
        if(payPasswordDialog != null){
            payPasswordDialog.release();
            payPasswordDialog = null;
        }
        if(successDialog != null){
            successDialog.dismiss();
            successDialog = null;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.fg_cash_submit_tv_btn:
                    String balance = UserPrefs.getBalance(activity);// 可提现余额
                    String amountString = cashInput.getText().toString().trim();// 提现金额

                    // Both values are compared as doubles. With a balance of "100.5", an amount of
                    // 120 is refused, 0 is refused, and 30 goes on to the password step.
                    double maxBalance = FormatUtils.parseDoubleSafe(balance);
                    double amount = FormatUtils.parseDoubleSafe(amountString);
                    if(amount > maxBalance) {
                        AppUtils.showToast(activity, "提现金额已超出可提现金额");
                    }else if(amount == 0){
                        AppUtils.showToast(activity, "请输入有效的提现金额");
                    }else {
                        startWithdraw(maxBalance, amount);
                    }

                    break;
                case R.id.fg_cash_submit_ll_bank:// 选择银行
                    // Opens the bank info screen; its RESULT_OK reply is handled in
                    // onActivityResult.
                    ActivityNavigator.openInputBankInfo(activity, REQUEST_BANK);
                    break;
                case R.id.fg_cash_submit_tv_cash_all_btn:
                    balance = UserPrefs.getBalance(activity);// 可提现余额
                    // Only a non-empty, positive stored balance is copied into the input, with the
                    // cursor placed after it; otherwise the input is left as it was.
                    if(!TextUtils.isEmpty(balance) && FormatUtils.parseDoubleSafe(balance) > 0) {
                        Logger.info("balance: " + balance);
                        cashInput.setText(balance);
                        cashInput.setSelection(balance.length());
                    }else{
                        Logger.info("balance: null");
                    }

                    break;
            }
        }
    };

    // 开始提现申请
    private void startWithdraw(double balance, double amount) {
        // Kept in fields because the password dialog and withdrawCallback read them after this
        // method has returned.
        this.balance = balance;
        this.amount = amount;
        // The dialog is built once and reused. Its callback reads the amount field when the
        // password is completed, so a later withdrawal sends the new amount.
        if (payPasswordDialog == null){
            payPasswordDialog = new PayPasswordDialog(activity) {
                @Override
                public void onPasswordComplete(String pwd){
                    // The amount becomes a string by concatenation, so an amount of 30 is sent as
                    // "30.0".
                    getRequestHelper().submitFinanceWithPassword(1, ""+CashSubmitFragment.this.amount, pwd, withdrawCallback);
                }
            };
        }
        payPasswordDialog.show();
    }

    LoginCallback withdrawCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public void handleResponse(ApiResponse result) {
            ResultUtils.showErrorMessage(activity, result);
            if(ResultUtils.isSuccess(result)){
                // 提现成功后减去该款项，重新写入到本地存储
                UserPrefs.setBalance(activity, BigDecimal.valueOf(balance).subtract(BigDecimal.valueOf(amount)).toPlainString());
                showSuccessDialog();
            }
        }
    };

    private double balance;
    private double amount;
    private void refreshBalanceText() {
        // The label is filled once from initData. It is not rebuilt after a withdrawal, because
        // the screen closes on success.
        String balance = UserPrefs.getBalance(activity);
        String text = buildBalanceText(balance);
        balanceText.setText(text);
    }

    private String buildBalanceText(String balance){
        return getString(R.string.cash_withdrawal_amount_can) + balance + getString(R.string.yuan);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BANK:
                // Only a confirmed result reloads the card, again from cache first and then from
                // the network.
                if (resultCode == Activity.RESULT_OK) {
                    loadBankInfo(true);
                }
                break;
        }
    }

    // 显示成功提现申请
    private void showSuccessDialog() {
        if (successDialog == null){
            successDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                    activity.setResult(Activity.RESULT_OK);
                    onBackClick();
                }
            };
            successDialog.setProgressRange(1, 1);
            successDialog.setMessage("提现申请成功");
        }
        successDialog.show();
    }

    private void showBankInfo(BankCard bank) {
        // A null card clears only the hint; the name and account views keep whatever they showed
        // before.
        if(bank == null){
            bankHintText.setText("");
        } else{
            // A card with no bank id shows the hint prompting the user to fill in the bank.
            if(TextUtils.isEmpty(bank.bankId)){
                bankHintText.setText(R.string.bank_bank_name_hint_tip);
            } else {
                bankHintText.setText("");
            }
            bankId = bank.bankId;
            bankNameText.setText(bank.bankName);
            bankAccountText.setText(bank.maskedCardNumber);
        }
    }

    private String bankId;
    ConfigCallback bankInfoCallback = new ConfigCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((BankCard) o);
        }

        public void handleResponse(BankCard result) {
            ResultUtils.showErrorMessage(activity, result);
            if(ResultUtils.isSuccess(result)){
                showBankInfo(result);
            }
            // After the cached answer, a second request is made without the cache. That call
            // clears the flag, so the chain stops after two responses.
            if(useCache){
                loadBankInfo(false);
            }
        }

        @Override
        public ApiClient getCacheStore(){
            return getDataManager();
        }

    };

    private void loadBankInfo(boolean useCache){
        // The flag is read by bankInfoCallback to decide whether to follow up with a network
        // request.
        this.useCache = useCache;
        getRequestHelper().requestBankDetails(useCache, bankInfoCallback);
    }
}
