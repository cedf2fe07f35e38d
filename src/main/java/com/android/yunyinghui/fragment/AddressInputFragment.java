package com.android.yunyinghui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.yunyinghui.R;
import com.android.yunyinghui.bean.AddressBean;
import com.android.yunyinghui.bean.BaseResponse;
import com.android.yunyinghui.base.BaseNetFragment;
import com.android.yunyinghui.network.callback.ResponseCallback;
import com.android.yunyinghui.picker.RegionPickerDialog;
import com.android.yunyinghui.helper.RegionDataHelper;
import com.android.yunyinghui.utils.AddressCache;
import com.android.yunyinghui.utils.CommonUtils;
import com.android.yunyinghui.utils.KeyboardUtils;
import com.android.yunyinghui.utils.ResponseHelper;
import com.android.yunyinghui.view.MenuItemEditText;
import com.android.yunyinghui.view.MineMenuItemView;

public class AddressInputFragment extends BaseNetFragment {

    private static final String PLEASE_INPUT = "请输入";

    private static final String COLON = "：";

    private static final String NAME = "姓名";

    private static final String PHONE = "手机号码";

    private static final String DETAIL_ADDRESS = "详细地址";

    private static final String ADDRESS = "地址";

    private static final String PLEASE_INPUT_NAME = PLEASE_INPUT + NAME;

    private static final String PLEASE_INPUT_PHONE = PLEASE_INPUT + PHONE;

    private static final String PLEASE_INPUT_DETAIL_ADDRESS = PLEASE_INPUT + DETAIL_ADDRESS;

    private static final String PLEASE_INPUT_ADDRESS = PLEASE_INPUT + ADDRESS;

    private String regionCode;

    private MenuItemEditText nameInput;

    private MenuItemEditText phoneInput;

    private MenuItemEditText streetInput;

    private MineMenuItemView regionItem;

    private TextView saveButton;

    private RegionPickerDialog regionPicker;

    private AddressBean initialAddress, addressToSave;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_address_input, container, false);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public String getPageKey() {
        return null;
    }

    @Override
    public void onBottomMenuChanged(boolean bottomMenuExit, String key) {

    }

    @Override
    public void initView() {
        setTitle("收货人信息", true);
        // A null cached address means a new entry, and the form stays blank. Otherwise fillForm
        // prefills the form from it in loadData.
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
        phoneInput.setPhoneInputType();

        streetInput = (MenuItemEditText) findView(R.id.fragment_address_input_street);
        streetInput.setLeftTip(DETAIL_ADDRESS + COLON);
        streetInput.setTopLineVisible(false);
        streetInput.setBottomLineVisible(false);
        streetInput.setIconVisible(false);
        streetInput.setContentHint(PLEASE_INPUT_DETAIL_ADDRESS);

        regionItem = (MineMenuItemView) findView(R.id.fragment_address_input_region);
        regionItem.setOnClickListener(clickListener);
        regionItem.setName(ADDRESS + COLON);
        regionItem.setRightTipColorRes(R.color.black);
        regionItem.setTopLineVisible(false);
        regionItem.setBottomLineVisible(false);
        regionItem.setArrowVisible(true);

        // Region data loading starts here, before the picker is first opened.
        RegionDataHelper.getInstance(activity).load(1);
    }

    @Override
    public void loadData() {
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
        // The picker is created lazily and reused. A selection sets both regionCode and the shown
        // name, and validateInput requires both.
        if (regionPicker == null) {
            regionPicker = new RegionPickerDialog(activity) {

                @Override
                public void onRegionSelected(String resultId, String resultName) {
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
        // Fields are checked in this order, and only the first missing one is toasted. A shown
        // region with no regionCode still fails, as when a prefilled address has a null code.
        boolean result = false;
        if (TextUtils.isEmpty(nameInput.getContent())) {
            CommonUtils.showToast(activity, PLEASE_INPUT_NAME);
        } else if (TextUtils.isEmpty(phoneInput.getContent())) {
            CommonUtils.showToast(activity, PLEASE_INPUT_PHONE);
        } else if (TextUtils.isEmpty(streetInput.getContent())) {
            CommonUtils.showToast(activity, PLEASE_INPUT_DETAIL_ADDRESS);
        } else if (TextUtils.isEmpty(regionItem.getRightTip()) || TextUtils.isEmpty(regionCode)) {
            CommonUtils.showToast(activity, PLEASE_INPUT_ADDRESS);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 填充表单内容
     */
    private void fillForm() {
        // regionCode is restored along with the shown region. Without it, saving an unchanged
        // address would fail the region check.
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
        // Region and street are joined with no separator. For example, region "A" and street "B"
        // give "AB".
        bean.fullAddress = bean.region + bean.street;
        bean.regionCode = regionCode;
        return bean;
    }

    /**
     * 保存已提交的地址，返回结果并关闭页面
     */
    private void returnResult() {
        // The address is passed back through the static cache before the page closes, because the
        // result Intent carries no extras.
        AddressCache.savedAddress = addressToSave;
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        closePage();

    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.fragment_address_input_region: // 地区选择
                KeyboardUtils.hideSoftInput(AddressInputFragment.this.activity);
                showRegionPicker();
                break;
            case R.id.fragment_address_input_save:  // 保存地址信息
                if (validateInput()) {
                    // The built bean is kept in a field, so the success path caches exactly what
                    // was sent rather than rereading the form.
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
    ResponseCallback saveCallback = new ResponseCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((BaseResponse) response);
        }

        public void handleResponse(BaseResponse response) {
            // The server message is shown whether or not the save succeeded. The page closes only
            // on success.
            ResponseHelper.showMessage(AddressInputFragment.this.activity, response);
            if (ResponseHelper.isSuccess(response)) {
                returnResult();
            }
        }
    };
}
