/*
 * Shows the user's card coupons for one status in a paged list, and reloads them when a coupon is
 * verified elsewhere in the app. Every load goes through fetchCards, which records whether this is
 * the first, cached pass and asks the coupon API for the current page filtered by type.
 * listCallback then fills the GoodAdapter and, after a cached pass, at once requests the same page
 * again with cache off. A local broadcast receiver, registered on attach and unregistered on
 * destroy, triggers that uncached reload; setType must be called before initData so the first
 * request carries the right status.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.adapter.GoodAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.OrderCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import okhttp3.Call;

public class UserCardCouponsListFragment extends BaseListFragment {
    private int type;
    private GoodAdapter adapter;

    /**
     * Reacts only to the verify-success action by reloading the current page with cache off; a
     * null intent maps to an empty action, which never matches.
     */
    BroadcastReceiver verifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : "";
            if ("broadcast_verify_card_coupons_success".equals(action)) {
                fetchCards(false);
            }
        }
    };

    /**
     * Shared by every fetch in this fragment; getOrderId reports the same type field that
     * fetchCards passes as the status, so both stay in step.
     */
    OrderCallback listCallback = new OrderCallback() {
        @Override
        public int getOrderId() {
            return type;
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
            // After the base error handling, refreshPage is called so the list does not stay stuck
            // in its loading state.
            super.onError(call, e);
            refreshPage();
        }

        @Override
        public void onResponse(Object o) {
            handleList((ListResult<Coupon>)o);
        }

        // A non-empty page is set or appended depending on hasMore(). An empty page clears the
        // list and shows the empty view only when nothing is shown yet or no further page exists,
        // so an empty later page keeps the rows already loaded.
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

            // Runs whether or not the result succeeded, so a failed page still ends loading and
            // turns off load-more.
            endLoading();
            adapter.setHasMore(loadable);

            // Example: initData calls fetchCards(true), so useCache is true when this first
            // response arrives, and fetchCards(false) is called. That call sets useCache to false,
            // so the second response stops here and no third request is made.
            if(useCache){
                fetchCards(false);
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

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void initView2() {
        super.initView2();
        hideToolbarLoading();
    }

    @Override
    public void initData() {
        fetchCards(true);
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        // The action string must match the one checked in verifyReceiver, or broadcasts are never
        // delivered to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_verify_card_coupons_success");

        LocalBroadcastUtils.registerReceiver2(activity, verifyReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterAttach, so the receiver cannot fire after the
        // fragment is destroyed.
        LocalBroadcastUtils.unregisterReceiver2(activity, verifyReceiver);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GoodAdapter(activity, 2);
        adapter.setOnGoodClickListener(new GoodAdapter.OnGoodClickListener() {
            @Override
            public void onBuyClick(int position) {
                Coupon card = (Coupon) adapter.getItem(position);
                if(card != null){
                    // The buy button passes the coupon's code, id and QR code URL to the
                    // verification screen; a null item at that position is ignored.
                    ActivityNavigator.openVerifyCardCoupons(activity, card.code, card.id, card.qrcodeUrl);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                Coupon card = (Coupon) adapter.getItem(position);
                if(card != null){
                    ActivityNavigator.openGoodDetail(activity, card.id, true);
                }
            }
        });
        return adapter;
    }

    @Override
    public void loadData() {
        fetchCards(false);
    }

    @Override
    public void onLoadPage(int page) {
        fetchCards(false);
    }

    /**
     * Stores the cache flag before the request so that listCallback can tell a cached pass from a
     * network pass; the page number is taken from the base list state.
     */
    private void fetchCards(boolean cache){
        useCache = cache;
        getCouponApi().getOrdersByStatus(cache, getCurrentPage(), type, listCallback);
    }
}
