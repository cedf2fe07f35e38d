/*
 * A form for entering or editing a delivery address: name, phone, street detail and a region
 * chosen from a city picker. initView2 reads the address being edited from AddressCache and sets
 * up the views, and initData then copies that address into the form. On save, the form is checked
 * field by field and turned into an AddressBean that is sent through the address API. A successful
 * reply stores the sent bean in AddressCache, sets RESULT_OK on the host activity and goes back.
 * regionCode is shared state, set by fillForm or the picker and read by validation and building.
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
import com.android.zenvoria.bean.AddressBean;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.dialog.CityPickerDialog;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.GeoDataLoader;
import com.android.zenvoria.utils.AddressCache;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.KeyboardUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.MenuItemEditText;
import com.android.zenvoria.view.MineMenuItemView;

public class AddressInputFragment extends BaseNetFragment {

    private static final String PLEASE_INPUT = "请输入";

    private static final String COLON = "：";

    private static final String NAME = "姓名";

    private static final String PHONE = "手机号码";

    private static final String DETAIL_ADDRESS = "详细地址";

    private static final String ADDRESS = "地址";

    /**
     * The combined prompts are used both as field hints and as validation toasts, so the message
     * matches the empty field.
     */
    private static final String PLEASE_INPUT_NAME = PLEASE_INPUT + NAME;

    private static final String PLEASE_INPUT_PHONE = PLEASE_INPUT + PHONE;

    private static final String PLEASE_INPUT_DETAIL_ADDRESS = PLEASE_INPUT + DETAIL_ADDRESS;

    private static final String PLEASE_INPUT_ADDRESS = PLEASE_INPUT + ADDRESS;

    /**
     * Set from the edited address or the picker, this is the only record of the chosen region's
     * id, since the view shows just the name.
     */
    private String regionCode;

    private MenuItemEditText nameInput;

    private MenuItemEditText phoneInput;

    private MenuItemEditText streetInput;

    private MineMenuItemView regionItem;

    private TextView saveButton;

    private CityPickerDialog regionPicker;

    /**
     * initialAddress is the address loaded for editing and may be null for a new address, while
     * addressToSave holds the exact bean sent to the server so the success path publishes that
     * bean rather than re-reading the form.
     */
    private AddressBean initialAddress, addressToSave;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_address_input, container, false);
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
    public void onNetResult(boolean bottomMenuExit, String key) {

    }

    @Override
    public void initView2() {
        setTitle("收货人信息", true);
        // This must run before initData, because fillForm reads initialAddress and the views bound
        // here.
        initialAddress = AddressCache.editingAddress;
        saveButton = (TextView) findView(R.id.fragment_address_input_save);
        saveButton.setOnClickListener(clickListener);

        nameInput = (MenuItemEditText) findView(R.id.fragment_address_input_name);
        nameInput.setLeftTip(NAME + COLON);
        nameInput.setTopLineVisible(false);
        nameInput.setBottomLineVisible(false);
        nameInput.setIconVisible(false);
        nameInput.setContentHint(PLEASE_INPUT_NAME);

        phoneInput = (MenuItemEditText) findView(R.id.fragment_address_input_phone);
        phoneInput.setLeftTip(PHONE + COLON);
        phoneInput.setTopLineVisible(false);
        phoneInput.setBottomLineVisible(false);
        phoneInput.setIconVisible(false);
        phoneInput.setContentHint(PLEASE_INPUT_PHONE);
        // Only the phone field switches to the phone input type; the others keep the default.
        phoneInput.setPhoneInputType();

        streetInput = (MenuItemEditText) findView(R.id.fragment_address_input_street);
        streetInput.setLeftTip(DETAIL_ADDRESS + COLON);
        streetInput.setTopLineVisible(false);
        streetInput.setBottomLineVisible(false);
        streetInput.setIconVisible(false);
        streetInput.setContentHint(PLEASE_INPUT_DETAIL_ADDRESS);

        regionItem = (MineMenuItemView) findView(R.id.fragment_address_input_region);
        // The region row is not editable text; tapping it goes through clickListener to the
        // picker.
        regionItem.setOnClickListener(clickListener);
        regionItem.setName(ADDRESS + COLON);
        regionItem.setRightTipColorRes(R.color.black);
        regionItem.setTopLineVisible(false);
        regionItem.setBottomLineVisible(false);
        regionItem.setArrowVisible(true);

        // Region data is requested while the form is built, before the user can open the picker.
        GeoDataLoader.getInstance(activity).loadWithMode(1);
    }

    @Override
    public void initData() {
        fillForm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示选择地区的对话框
     */
    private void showRegionPicker() {
        // The picker is created on first use and then reused, so a later open starts from the
        // dialog's earlier state. Cancelling it leaves regionCode and the shown name unchanged.
        if (regionPicker == null) {
            regionPicker = new CityPickerDialog(activity) {

                @Override
                public void onCitySelected(String resultId, String resultName) {
                    AddressInputFragment.this.regionCode = resultId;
                    AddressInputFragment.this.regionItem.setRightTip(resultName);
                }
            };
        }
        regionPicker.show();
    }

    /**
     * 验证输入内容是否合法
     *
     * @return 是否合法
     */
    private boolean validateInput() {
        // Fields are checked in display order and only the first empty one gets a toast. For
        // example, with the name filled and the phone empty, only the phone prompt appears. The
        // region needs both a shown name and a code, so a name loaded without a regionCode still
        // fails.
        boolean result = false;
        if (TextUtils.isEmpty(nameInput.getContent())) {
            AppUtils.showToast(activity, PLEASE_INPUT_NAME);
        } else if (TextUtils.isEmpty(phoneInput.getContent())) {
            AppUtils.showToast(activity, PLEASE_INPUT_PHONE);
        } else if (TextUtils.isEmpty(streetInput.getContent())) {
            AppUtils.showToast(activity, PLEASE_INPUT_DETAIL_ADDRESS);
        } else if (TextUtils.isEmpty(regionItem.getRightTip()) || TextUtils.isEmpty(regionCode)) {
            AppUtils.showToast(activity, PLEASE_INPUT_ADDRESS);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 填充表单内容
     */
    private void fillForm() {
        // For a new address nothing is filled, and regionCode stays null until the picker sets it.
        if (initialAddress != null) {
            regionCode = initialAddress.regionCode;
            nameInput.setContent(initialAddress.name);
            phoneInput.setContent(initialAddress.mobile);
            regionItem.setRightTip(initialAddress.region);
            streetInput.setContent(initialAddress.street);
        }
    }

    /**
     * 根据输入的内容构建地址信息
     *
     * @return 地址信息
     */
    private AddressBean buildAddress() {
        AddressBean bean = new AddressBean();
        bean.name = nameInput.getContent();
        bean.mobile = phoneInput.getContent();
        bean.street = streetInput.getContent();
        bean.region = regionItem.getRightTip();
        // Region and street are joined with no separator, so region "AB" and street "12" give
        // "AB12".
        bean.fullAddress = bean.region + bean.street;
        bean.regionCode = regionCode;
        return bean;
    }

    /**
     * 保存已提交的地址，返回结果并关闭页面
     */
    private void returnResult() {
        // The empty Intent carries no data; callers read the saved address from
        // AddressCache.savedAddress instead.
        AddressCache.savedAddress = addressToSave;
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        onBackClick();

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.fragment_address_input_region: // 地区选择
                // The keyboard is hidden first so it does not cover the picker dialog.
                KeyboardUtils.hideSoftInput(AddressInputFragment.this.activity);
                showRegionPicker();
                break;
            case R.id.fragment_address_input_save:  // 保存地址信息
                if (validateInput()) {
                    // The bean is kept in a field so that saveCallback can publish the same object
                    // that was sent.
                    addressToSave = buildAddress();
                    getAddressApi().saveAddress(addressToSave, saveCallback);
                }
                break;
            }
        }
    };

    /**
     * 保存地址信息后回调
     */
    LoginCallback saveCallback = new LoginCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse response) {
            // The error helper is called for every reply, and only a successful one closes the
            // form.
            ResultUtils.showErrorMessage(AddressInputFragment.this.activity, response);
            if (ResultUtils.isSuccess(response)) {
                returnResult();
            }
        }
    };
}
