/*
 * Form for entering a bank account: a bank chosen from a separate list, then branch, card number
 * and holder name. initData loads any saved card, first from cache and then from the network, and
 * fills the form with it. The submit button checks the fields in order and posts them; on success
 * submitSucceeded is set and the card is reloaded, and onAfter of that reload sets RESULT_OK and
 * closes the screen instead of refilling the form.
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
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.BankCard;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.net.callback.ConfigCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.MenuItemEditText;
import com.android.zenvoria.view.MineMenuItemView;
import com.zenvoria.api.packet.BankSubmitRequest;
import com.zenvoria.api.query.BankSubmitQuery;

/**
 * 填写银行账户
 *
 */
public class InputBankInfoFragment extends BaseNetFragment {
	/**
	 * Request code for the bank picker; onActivityResult reads the chosen id from the result
	 * extra.
	 */
	private static final int REQUEST_BANK = 0x12;
	/**
	 * 开户银行提示文字
	 */
	private static final String BANK_HINT = "请选择银行";

	/**
	 * Id of the chosen bank, from the picker or the saved card; while empty, submit only shows the
	 * hint.
	 */
	private String bankId;
	/**
	 * Set by a successful submit and cleared in onAfter; while set, the reload's response is not
	 * written into the form.
	 */
	private boolean submitSucceeded;

	private MineMenuItemView bankItem;
	private MenuItemEditText smallBankInput;
	private MenuItemEditText accountInput;
	private MenuItemEditText accountNameInput;
	private TextView submitButton;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_input_bank_info, container, false);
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
	public void onNetResult(boolean isSucc, String ret) {
	}

	@Override
	public void initView2() {
		setTitle("填写银行信息", true);
		// The clickable menu item sits inside the included layout, so it is looked up within that
		// view.
		bankItem = (MineMenuItemView) findView(R.id.fg_input_bank_info_name).findViewById(R.id.layout_mine_menu_item_padtop_layout);
		bankItem.setIconVisible(false);
		bankItem.clearRightTipDrawables();
		bankItem.setName(R.string.bank);
		// Shows the grey hint until a bank is chosen or loaded.
		setBankName(null);
		bankItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openBankList(activity, bankId, REQUEST_BANK);
			}
		});

		smallBankInput = (MenuItemEditText) findView(R.id.fg_input_bank_info_bank_small);
		smallBankInput.setLeftTip(R.string.bank_small);
		smallBankInput.setContentHint(R.string.bank_small_hint_tip);
		smallBankInput.setItemPaddingTop(R.dimen.fragment_padding);

		accountInput = (MenuItemEditText) findView(R.id.fg_input_bank_info_bank_account);
		accountInput.setLeftTip(R.string.bank_account);
		accountInput.setContentHint(R.string.bank_account_hint_tip);
		accountInput.setItemPaddingTop(R.dimen.fragment_padding);

		accountNameInput = (MenuItemEditText) findView(R.id.fg_input_bank_info_bank_account_name);
		accountNameInput.setLeftTip(R.string.bank_account_name);
		accountNameInput.setContentHint(R.string.bank_account_name_hint_tip);
		accountNameInput.setItemPaddingTop(R.dimen.fragment_padding);

		submitButton = (TextView) findView(R.id.fg_input_bank_info_tv_btn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Fields are checked in the order bank, branch, account, name, and only the first
				// missing one is reported.
				if (TextUtils.isEmpty(bankId)) {
					AppUtils.showToast(activity, BANK_HINT);
				} else {
					String smallBank = smallBankInput.getContent();
					String account = accountInput.getContent();
					String accountName = accountNameInput.getContent();
					if (TextUtils.isEmpty(smallBank)) {
						AppUtils.showToast(activity, R.string.bank_small_hint_tip);
					} else if (TextUtils.isEmpty(account)) {
						AppUtils.showToast(activity, R.string.bank_account_hint_tip);
					} else if (TextUtils.isEmpty(accountName)) {
						AppUtils.showToast(activity, R.string.bank_account_name_hint_tip);
					} else {
						submit(smallBank, account, accountName);
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		requestData(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_BANK:
				if (resultCode == Activity.RESULT_OK) {
					// The returned id is mapped to a display name through LookupTables.BANKS; an
					// id with no entry shows the hint again.
					bankId = data.getStringExtra("result");
					String bankName = LookupTables.BANKS.get(bankId);
					setBankName(bankName);
				}
				break;
		}
	}

	private void setBankName(String bankName) {
		if (TextUtils.isEmpty(bankName)) {
			bankItem.setRightTipColorRes(R.color.grey_normal_text);
			bankItem.setRightTip(BANK_HINT);
		} else {
			bankItem.setRightTipColorRes(R.color.black);
			bankItem.setRightTip(bankName);
		}
	}

	private void submit(String bankBranch, String cardNumber, String realname) {
		BankSubmitRequest request = new BankSubmitRequest();
		BankSubmitQuery bankSubmitQuery = new BankSubmitQuery();
		bankSubmitQuery.bankId = bankId;
		bankSubmitQuery.bankBranch = bankBranch;
		bankSubmitQuery.cardNumber = cardNumber;
		bankSubmitQuery.realname = realname;
		request.setQuery(bankSubmitQuery);
		// Both the request and its parameters are built by getUserInfo from the same query.
		postData(getUserInfo().buildRequest(request, getUserInfo().buildBankSubmitParams(bankSubmitQuery)), submitCallback);
	}

	private void fillForm(BankCard bankCard) {
		if (bankCard != null) {
			// A loaded card overwrites every field, including anything typed before the response
			// arrived.
			bankId = bankCard.bankId;
			setBankName(bankCard.bankName);
			smallBankInput.setContent(bankCard.bankBranch);
			accountInput.setContent(bankCard.cardNumber);
			accountNameInput.setContent(bankCard.realName);
		}
	}

	private void requestData(boolean fromCache) {
		// The cached pass sets useCache, and its handler then triggers one network reload that
		// clears it.
		useCache = fromCache;
		getRequestHelper().requestBankDetails(fromCache, requestCallback);
	}

	LoginCallback submitCallback = new LoginCallback() {
		@Override
		public void onResponse(Object response) {
			handleResponse((ApiResponse) response);
		}


		public void handleResponse(ApiResponse bankCard) {
			ResultUtils.showErrorMessage(activity, bankCard);
			if (ResultUtils.isSuccess(bankCard)) {
				// Set before the reload so its response is not filled back into the form.
				submitSucceeded = true;

				requestData(false);//重新加载银行卡信息
			}
		}

	};

	ConfigCallback requestCallback = new ConfigCallback() {
		@Override
		public void onResponse(Object response) {
			handleResponse((BankCard) response);
		}

		@Override
		public ApiClient getCacheStore() {
			return getDataManager();
		}

		@Override
		public void onAfter() {
			super.onAfter();

			// Closes only after a reload started by a successful submit; the flag is then cleared
			// so later loads fill the form again.
			if (submitSucceeded) {
				activity.setResult(Activity.RESULT_OK);
				onBackClick();
			}
			submitSucceeded = false;
		}

		public void handleResponse(BankCard card) {
			ResultUtils.showErrorMessage(activity, card);
			// The error message is shown for every response, cached ones included.
			if (ResultUtils.isSuccess(card) && !submitSucceeded) {
				fillForm(card);
			}

			if (useCache) {
				requestData(false);
			}
		}

	};

}
