/*
 * Shows the delivery contact's name, mobile and address, inside a layout that supplies the child
 * views by id. setData fills the text from an AddressBean. loadAddress asks a GoodsManager,
 * supplied first through setLoadGoodsManager, to fetch the address, and passes a successful result
 * back into setData. When clicks are enabled, tapping the address row opens address selection for
 * the current bean.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.bean.AddressBean;
import com.android.zenvoria.bean.AddressDetailResult;
import com.android.zenvoria.net.callback.AddressDetailCallback;
import com.android.zenvoria.manager.GoodsManager;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;

public class AddressInfoView extends LinearLayout implements OnClickListener {

	/**
	 * Sent with the address-selection request so the result for this view can be recognised.
	 */
	public static final int REQUEST_CODE_ADDRESS     = 91;
	
	private View      addressLayout;
	private TextView  nameView;
	private TextView  mobileView; 
	private TextView  addressView;
	private ImageView arrowView;
	
	private AddressBean addressBean;
	
	private GoodsManager goodsManager;
	
	public AddressInfoView(Context context) {
		super(context);
	}

	public AddressInfoView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this three-argument constructor calls initAttrs; the other two skip it.
	 */
	public AddressInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context);
	}

	private void initAttrs(Context context) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views are looked up here, so setClickEnabled, setArrowVisible and setData must not
		// run before inflation finishes.
		addressLayout = findViewById(R.id.layout_address_info_ll_address);
		nameView = (TextView) findViewById(R.id.layout_address_info_tv_name);
		mobileView = (TextView) findViewById(R.id.layout_address_info_tv_mobile);
		addressView = (TextView) findViewById(R.id.layout_address_info_tv_address);
		arrowView = (ImageView) findViewById(R.id.layout_address_info_iv_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_address_info_ll_address:
			// Passes the current bean, which may be null before any data is set, together with
			// REQUEST_CODE_ADDRESS.
			PageNavigator.openAddressSelect(getContext(), addressBean, REQUEST_CODE_ADDRESS);
			break;
		}
	}
	
	public void setClickEnabled(boolean enable) {
        // Clicks are off until this is called with true; passing false removes the listener again.
        if(enable){
        	addressLayout.setOnClickListener(this);
        }else{
        	addressLayout.setOnClickListener(null);
        }
	}
	
	public void setArrowVisible(boolean visible) {
		arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public AddressBean getAddressBean() {
		return addressBean;
	}

	public void setData(AddressBean address) {
		this.addressBean = address;
		// For a null address only the name view gets the prompt; the mobile and address views keep
		// whatever text they already show.
		if (addressBean == null) {
            nameView.setText("请填写收货人信息");
            
        } else {
        	
            nameView.setText(addressBean.name);
            mobileView.setText(addressBean.mobile);
            addressView.setText(addressBean.address);
        }
	}
	
	
	public void setLoadGoodsManager(GoodsManager goodsManager){
		this.goodsManager = goodsManager;
	}
	
	public void loadAddress(){
		// Does nothing until a manager has been supplied.
		if(goodsManager != null){
			goodsManager.loadAddress(addressCallback);
		}
	}
	
	AddressDetailCallback addressCallback = new AddressDetailCallback() {
		
		@Override
		public void onResponse(Object response) {
			handleResponse((AddressDetailResult)response);
		}
		
		public void handleResponse(AddressDetailResult result){
			
			// A failed result leaves the displayed address unchanged; a success replaces both the
			// bean and the text.
			if(ResultUtils.isSuccess(result)){
				setData(result.data);
			}
		}
	};
}
