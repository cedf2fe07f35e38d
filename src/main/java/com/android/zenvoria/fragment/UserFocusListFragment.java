/*
 * Lists the coupons the user follows and lets them unfollow one after a confirmation. fetchFocus
 * asks the coupon API for the current page, first with cache on and then, from listCallback, with
 * cache off. listCallback fills the GoodAdapter or shows the empty view. The buy button records
 * the row and coupon id and shows a confirm dialog, built on first use; its right button calls
 * cancelFocus, and on success cancelCallback removes the recorded row. Tapping a row opens the
 * coupon's detail.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.adapter.GoodAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.CouponCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import okhttp3.Call;

public class UserFocusListFragment extends BaseListFragment {
    private GoodAdapter adapter;
    private CommonIconDialog confirmDialog;

    /**
     * Set by onBuyClick before the dialog is shown and read by cancelFocus after confirmation; a
     * second tap before confirming overwrites both this field and selectedPosition.
     */
    private String selectedCardId;
    private int selectedPosition;

    /**
     * On success, removes the row at selectedPosition locally instead of reloading the list.
     */
    LoginCallback cancelCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse)o);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if(ResultUtils.isSuccess(response)){
                adapter.removeItem(selectedPosition);
            }
        }
    };

    /**
     * Returns fixed values to the coupon request: status 3, a null token and isLogin false.
     */
    CouponCallback listCallback = new CouponCallback() {
        @Override
        public int getStatus() {
            return 3;
        }

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            setRefreshing(false);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            refreshPage();
        }

        @Override
        public void onResponse(Object o) {
            handleList((ListResult<Coupon>)o);
        }

        // A non-empty page is set or appended depending on hasMore(). An empty page clears the
        // list and shows the empty view only when nothing is listed yet or no further page exists.
        public void handleList(ListResult<Coupon> result) {
            boolean loadable = false;
            if(ResultUtils.isSuccess(result)){
                setTotalCount(result.page);
                loadable = adapter.isLoadable(hasMorePages(), result.items);
                if(CollectionUtils.isNotEmpty(result.items)){
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                }else if(adapter.getItemCount() == 0 || !hasMore()){
                    setEmptyVisible(true);
                    adapter.setItems(null);
                }
            }

            endLoading();
            adapter.setHasMore(loadable);

            // The cached first pass triggers one uncached fetch; fetchFocus(false) clears
            // useCache, so that response ends the chain.
            if(useCache){
                fetchFocus(false);
            }
        }
    };

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean success, String message) {

    }

    @Override
    public void initView2() {
        setTitle("我的关注", true);
        super.initView2();
        setListPadding();
    }

    @Override
    public void initData() {
        fetchFocus(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the dialog lets `showConfirmDialog` build a new one if it is needed again.
        if(confirmDialog != null){
            confirmDialog.release();
            confirmDialog = null;
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GoodAdapter(activity, 1);
        adapter.setOnGoodClickListener(new GoodAdapter.OnGoodClickListener() {
            @Override
            public void onBuyClick(int position) {
                // Recorded before the null check, so the position is updated even when there is no
                // item there.
                selectedPosition = position;
                Coupon card = (Coupon) adapter.getItem(position);
                if(card != null){
                    selectedCardId = card.id;
                    showConfirmDialog();
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                Coupon card = (Coupon) adapter.getItem(position);
                if(card != null){
                    ActivityNavigator.openGoodDetailNormal(activity, card.id);
                }
            }
        });
        return adapter;
    }

    @Override
    public void loadData() {
        fetchFocus(false);
    }

    @Override
    public void onLoadPage(int page) {
        fetchFocus(false);
    }

    private void showConfirmDialog(){
        // The dialog is built once and reused, so later taps only call show. Its listener always
        // calls cancelFocus, which reads the current selectedCardId at the moment of confirmation.
        if (confirmDialog == null) {
            confirmDialog = new CommonIconDialog(activity) {
                @Override
                public void onRightClick() {
                    // The base right-click handling runs first, then the unfollow request is sent.
                    super.onRightClick();
                    cancelFocus();
                }
            };
            confirmDialog.setIconType(3);
            confirmDialog.setLayoutMode(3);
            confirmDialog.setTitle("确定取消关注该卡劵?");
            confirmDialog.setLeftText("取消");
            confirmDialog.setRightText("确定");
        }
        confirmDialog.show();
    }

    private void cancelFocus(){
        // Passing false asks switchCoupon to turn following off for the recorded coupon id.
        getCouponApi().switchCoupon(false, selectedCardId, cancelCallback);
    }

    private void fetchFocus(boolean cache){
        // Stores the cache flag before requesting so listCallback knows whether to follow up with
        // an uncached fetch.
        useCache = cache;
        getCouponApi().getCoupons(cache, getCurrentPage(), listCallback);
    }
}
