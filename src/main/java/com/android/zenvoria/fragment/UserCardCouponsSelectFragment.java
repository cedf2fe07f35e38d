/*
 * Lets the user pick one of their card coupons and returns the choice to the calling activity. It
 * loads coupons with the fixed status 1, using the same cached-then-network pattern as the coupon
 * list: fetchCards sets useCache, and listCallback fills the adapter and re-requests with cache
 * off after a cached pass. Before each non-empty page is shown, markSelected flags the coupon
 * whose id equals selectedCardId. Tapping a different coupon sets an OK result holding its id and
 * name, then calls onBackClick.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.zenvoria.adapter.GoodAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.OrderCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;

public class UserCardCouponsSelectFragment extends BaseListFragment {
    private GoodAdapter adapter;
    private String selectedCardId;

    OrderCallback listCallback = new OrderCallback() {
        @Override
        public int getOrderId() {
            // Fixed at 1, matching the status that fetchCards sends, since this screen has no type
            // field.
            return 1;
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
            // Lets the base list leave its loading state after the base error handling has run.
            refreshPage();
        }

        @Override
        public void onResponse(Object o) {
            handleList((ListResult<Coupon>)o);
        }

        public void handleList(ListResult<Coupon> result) {
            boolean loadable = false;
            if(ResultUtils.isSuccess(result)){
                setTotalCount(result.page);
                loadable = adapter.isLoadable(hasMorePages(), result.items);
                if(CollectionUtils.isNotEmpty(result.items)){
                    // Flags are set on the incoming items before they reach the adapter, so the
                    // current card is already marked when the rows are bound.
                    markSelected(result.items);
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                }else if(adapter.getItemCount() == 0 || !hasMore()){
                    setEmptyVisible(true);
                    adapter.setItems(null);
                }
            }

            endLoading();
            adapter.setHasMore(loadable);

            // The cached first pass chains one uncached fetch; that fetch clears useCache, so its
            // own response does not request again.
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

    /**
     * Normalises null to "" so that later calls to selectedCardId.equals never meet null. It must
     * be called before the list loads or an item is tapped, because both markSelected and
     * onItemClick dereference the field.
     */
    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
        if(TextUtils.isEmpty(this.selectedCardId)){
            this.selectedCardId = "";
        }
    }

    @Override
    public void initView2() {
        setTitle("我的卡劵", true);
        super.initView2();
        setListPadding();
    }

    @Override
    public void initData() {
        fetchCards(true);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GoodAdapter(activity, 3);
        adapter.setOnGoodClickListener(new GoodAdapter.OnGoodClickListener() {
            @Override
            public void onBuyClick(int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                Coupon card = (Coupon) adapter.getItem(position);
                // Tapping the card that is already selected does nothing, so the caller only gets
                // a result when the choice changes.
                if(card != null && !selectedCardId.equals(card.id)){
                    Intent data = new Intent();
                    data.putExtra("cardId", card.id);
                    data.putExtra("cardName", card.name);
                    // The result must be set before onBackClick so the calling activity receives
                    // cardId and cardName with RESULT_OK.
                    activity.setResult(Activity.RESULT_OK, data);
                    onBackClick();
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

    private void fetchCards(boolean cache){
        useCache = cache;
        getCouponApi().getOrdersByStatus(cache, getCurrentPage(), 1, listCallback);
    }

    /**
     * Only sets flagged to true; it never clears a flag, so each item keeps whatever flag state it
     * arrived with.
     */
    private void markSelected(List<Coupon> items){
        if(CollectionUtils.isNotEmpty(items)){
            for(Coupon item : items){
                if(selectedCardId.equals(item.id)) {
                    item.flagged = true;
                }
            }
        }
    }
}
