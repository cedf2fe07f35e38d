/*
 * Shows one coupon's details in a top and a bottom fragment inside a DragLayout, above a
 * two-button bar whose actions depend on whether the screen was opened as an order detail.
 * initViews reads the coupon id and order flag from the intent before initData adds the fragments,
 * because getTopFragment copies both values into the top fragment when it first builds it. The top
 * fragment reports loaded data through its listener: the text and image URIs go to the bottom
 * fragment, and the Coupon is stored in goodDetail, which then drives both button labels and the
 * click handlers. Outside order mode the left button asks the top fragment's presenter to toggle
 * collection, and responseCallback flips the local flag only when the reply succeeds.
 */
package com.android.zenvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.params.PointsExchangeHandler;
import com.android.zenvoria.fragment.GoodDetailBottomFragment;
import com.android.zenvoria.fragment.GoodDetailTopFragment;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.PhoneUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.verticalDragLayout.DragLayout;
import com.android.zenvoria.view.BottomTwoBtnView;

import java.util.List;

public class GoodDetailActivity extends BaseActivity {
    /**
     * Key of the intent extra holding the coupon id; getTopFragment passes the value to the top
     * fragment as its product id.
     */
    public static final String EMPTY_EXTRA_KEY = "id"; //商品的Id
    /**
     * Key of the boolean intent extra that switches both bottom buttons to order behaviour and is
     * passed to the top fragment through setUseLocal.
     */
    public static final String IS_ORDER_DETAIL = "isOrderDetail";

    private DragLayout dragLayout;
    private GoodDetailTopFragment topFragment;
    private GoodDetailBottomFragment bottomFragment;
    private BottomTwoBtnView bottomButtons;

    private String goodId;
    private boolean isOrderDetail; //是订单详情
    /**
     * Set only by the top fragment's bindCoupon callback; every click handler and refresh method
     * does nothing while it is still null.
     */
    private Coupon goodDetail;

    /**
     * Built on the first showDetailPopup call, reused for later clicks, and released in onDestroy.
     */
    private PointsExchangeHandler detailPopup;
    /**
     * Created lazily by showToast to show collection results, then reused; dismissed in onDestroy.
     */
    private DelayedLoadingDialog toastWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public void initViews() {
        setToolbarTitle("", true);
        // This must run before initData, since the top fragment reads goodId and isOrderDetail
        // only once, when it is created; a missing extra leaves goodId null and isOrderDetail
        // false.
        if (getIntent() != null){
            goodId = getIntent().getStringExtra(EMPTY_EXTRA_KEY);
            isOrderDetail = getIntent().getBooleanExtra(IS_ORDER_DETAIL, false);
        }
        bottomButtons = (BottomTwoBtnView) findView(R.id.fg_user_info_bottom_ll_2);
        bottomButtons.setTexts("", "");
        bottomButtons.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {
                // Both buttons act only when DisplayUtils.requireLogin returns false.
                if (!DisplayUtils.requireLogin(activity)) {
                    buyGood();
                }
            }

            @Override
            public void onRightClick() {
                if (!DisplayUtils.requireLogin(activity)) {
                    onContactClicked();
                }
            }
        });
        dragLayout = (DragLayout) findView(R.id.act_good_detail_dragLayout);
        dragLayout.setNextPageListener(new DragLayout.OnNextPageListener(){
            @Override
            public void onNextPage() {
            }
        });
    }

    @Override
    public void initData() {
        // The getTopFragment call here is the first, so it creates and configures the top
        // fragment; both fragments are added in one transaction, each to its own container.
        getSupportFragmentManager().beginTransaction().add(R.id.act_good_detail_fg_top, getTopFragment())
                .add(R.id.act_good_detail_fg_bottom, getBottomFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toastWindow != null) {
            toastWindow.dismiss();
            toastWindow = null;
        }
        if (detailPopup != null) {
            detailPopup.release();
            detailPopup = null;
        }
    }

    /**
     * In order mode the left button dials through PhoneUtils; otherwise it requests the opposite
     * of the current isCollected state, and the local flag changes only later, in
     * responseCallback.
     */
    private void buyGood() {
        if (goodDetail != null) {
            if (isOrderDetail) {
                PhoneUtils.dialPhone(activity, "");
            } else {
                // 收藏
                getTopFragment().getPresenter().switchCoupon(!goodDetail.isCollected, goodDetail.id, responseCallback);
            }
        }
    }
    /**
     * When requireLogin(activity, false) returns true, the collected flag is cleared locally and
     * the label is left as it was; otherwise the label follows isCollected.
     */
    private void refreshLeftText(){
        if (goodDetail != null) {
            if (isOrderDetail) {
                bottomButtons.setLeftText("");
            } else {
                if (DisplayUtils.requireLogin(activity, false)){
                    goodDetail.isCollected = false;
                } else {
                    bottomButtons.setLeftText(goodDetail.isCollected ? "" : "");
                }
            }
        }
    }

    /**
     * In order mode this opens the verification screen with the coupon's code, id and QR code URL;
     * otherwise it shows the exchange popup for the coupon.
     */
    private void onContactClicked() {
        if (goodDetail != null) {
            if (isOrderDetail) {
                // 输入核销码
                ActivityNavigator.openVerifyCardCoupons(activity, goodDetail.code, goodDetail.id, goodDetail.qrcodeUrl);
            } else {
                showDetailPopup(goodDetail);
            }
        }
    }

    /**
     * Order mode keys on status: 1 enables the right button, while 2 and 3 disable it and grey it
     * out. Other modes key on type: types 1 and 3, and also 2 and 4, disable the button when isGet
     * is true and enable it otherwise. Any value not listed leaves the button as it was.
     */
    private void refreshRightButton() {
        if (goodDetail != null) {
            if (isOrderDetail) {
                switch (goodDetail.status) {
                    case 1:
                        bottomButtons.setRightText("");
                        bottomButtons.setRightTextClickEnabled(true);
                        break;
                    case 2:
                        bottomButtons.setRightText("");
                        bottomButtons.setRightTextClickEnabled(false);
                        bottomButtons.greyOutRightButton();
                        break;
                    case 3:
                        bottomButtons.setRightText("");
                        bottomButtons.setRightTextClickEnabled(false);
                        bottomButtons.greyOutRightButton();
                        break;
                }
            } else {
                switch (goodDetail.type){
                    case 1:
                    case 3:
                        if (goodDetail.isGet){
                            bottomButtons.setRightText("");
                            bottomButtons.setRightTextClickEnabled(false);
                        }else{
                            bottomButtons.setRightText("");
                            bottomButtons.setRightTextClickEnabled(true);
                        }
                        break;
                    case 2:
                    case 4:
                        if (goodDetail.isGet){
                            bottomButtons.setRightText("");
                            bottomButtons.setRightTextClickEnabled(false);
                        }else{
                            bottomButtons.setRightText("");
                            bottomButtons.setRightTextClickEnabled(true);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The popup is built once with the top fragment's presenter, so later clicks only pass the
     * current coupon to handleRequest; its onSuccess override does nothing.
     */
    private void showDetailPopup(Coupon goodDetail) {
        if (detailPopup == null) {
            detailPopup = new PointsExchangeHandler(activity, getTopFragment().getPresenter(), 2) {

                @Override
                public void onSuccess() {
                }
            };
        }
        detailPopup.handleRequest(goodDetail);
    }

    /**
     * Shared by every switchCoupon request from buyGood; onResponse casts the reply to ApiResponse
     * before handling it.
     */
    LoginCallback responseCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse)response);
        }

        public void handleResponse(ApiResponse apiResponse){
            ResultUtils.showErrorMessage(activity, apiResponse);
            if (ResultUtils.isSuccess(apiResponse)) {
                // Flip only on success: if isCollected is false, buyGood requests true, and a
                // successful reply sets it to true and updates the left label and the toast to
                // match.
                goodDetail.isCollected = !goodDetail.isCollected;
                String leftText = goodDetail.isCollected ? "" : "";
                bottomButtons.setLeftText(leftText);
                String toastText = goodDetail.isCollected ? "" : "";
                showToast(toastText + "");
            }
        }
    };

    /**
     * The first call creates the dialog and sets its progress range to 1..1; later calls only
     * replace the message and show it again.
     */
    private void showToast(String text) {
        if (toastWindow == null) {
            toastWindow = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                }
            };
            toastWindow.setProgressRange(1, 1);

        }
        toastWindow.setMessage(text);
        toastWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 19 is handled: with RESULT_OK the detail screen closes, and other
        // results or codes are ignored.
        switch (requestCode) {
            case 19:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Lazily created so that initData and the listener callbacks share one instance; its listener
     * is the only path by which loaded data reaches the bottom fragment and goodDetail.
     */
    private GoodDetailTopFragment getTopFragment() {
        if (topFragment == null) {
            topFragment = new GoodDetailTopFragment();
            topFragment.setProductId(goodId);
            topFragment.setUseLocal(isOrderDetail);
            topFragment.setBackListener(new GoodDetailTopFragment.DetailListener() {

                @Override
                public void bindImages(String detail, List<String> imgUris) {
                    // The detail text is set before the image URIs are handed over for download,
                    // both on the same lazily created bottom fragment.
                    getBottomFragment().setContent(detail);
                    getBottomFragment().downloadImages(imgUris);
                }

                @Override
                public void bindCoupon(Coupon detail) {
                    // Stored before the refreshes, because both refresh methods return early while
                    // goodDetail is null.
                    goodDetail = detail;
                    refreshLeftText();
                    refreshRightButton();
                }
            });
        }
        return topFragment;
    }

    /**
     * Lazy creation lets bindImages and initData get the same instance whichever of them runs
     * first.
     */
    private GoodDetailBottomFragment getBottomFragment() {
        if (bottomFragment == null) {
            bottomFragment = new GoodDetailBottomFragment();
        }
        return bottomFragment;

    }
}
