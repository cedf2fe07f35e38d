/*
 * Lists coupons that match a search keyword, page by page, and opens a coupon's detail screen on
 * tap. Nothing is fetched on creation because initData is empty. The owner calls search, which
 * stores the keyword, resets and refreshes paging and loads the current page. Later pages come
 * from onLoadPage with the same keyword. listCallback records the total, sets or appends rows and
 * updates the adapter's load-more flag.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.adapter.GoodAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.CouponCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import okhttp3.Call;

public class SearchGoodListFragment extends BaseListFragment {

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean loading, String info) {

    }

    /**
     * Pull-to-refresh and the toolbar spinner are turned off, and the list shows no over-scroll
     * effect.
     */
    @Override
    public void initView2() {
        super.initView2();
        hideToolbarLoading();
        setRefreshEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void initData() {
    }

    private String keyword;

    /**
     * The order matters: the keyword and the reset paging must be in place before loadGoods reads
     * keyword and getCurrentPage.
     */
    public void search(String keyword) {
        Logger.info("key: " + keyword);
        this.keyword = keyword;
        resetPage();
        refreshPage();
        loadGoods();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GoodAdapter(activity);
        // The buy button and the row itself both open the normal detail screen by the coupon's id;
        // a null item is ignored.
        adapter.setOnGoodClickListener(new GoodAdapter.OnGoodClickListener() {
            @Override
            public void onBuyClick(int position) {
                Coupon item = (Coupon) adapter.getItem(position);
                if (item != null) {
                    ActivityNavigator.openGoodDetailNormal(activity, item.id);
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                Coupon item = (Coupon) adapter.getItem(position);
                if (item != null) {
                    ActivityNavigator.openGoodDetailNormal(activity, item.id);
                }

            }
        });
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private GoodAdapter adapter;

    @Override
    public void loadData() {
        loadGoods();
    }

    /**
     * The page argument is not used; loadGoods reads getCurrentPage.
     */
    @Override
    public void onLoadPage(int page) {
        loadGoods();
    }


    private void loadGoods() {
        getCouponApi().searchCoupons(getCurrentPage(), keyword, listCallback);

    }

    /**
     * The overrides fix the request options: status 1, no cache key, no token, not logged in, and
     * the fragment's data manager as cache store.
     */
    CouponCallback listCallback = new CouponCallback() {

        @Override
        public void onResponse(Object response) {
            handleResult((ListResult) response);
        }

        @Override
        public int getStatus() {
            return 1;
        }

        @Override
        public String getCacheKey() {
            return null;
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

        // With items, the empty view is hidden and rows are set or appended per hasMore(). With
        // none, the rows are cleared and the empty view shown only when the adapter is empty or
        // hasMore() is false. A failed response skips to endLoading with hasMore false.
        public void handleResult(ListResult<Coupon> output) {
            boolean hasMore = false;
            if (ResultUtils.isSuccess(output)) {
                setTotalCount(output.page);
                hasMore = adapter.isLoadable(hasMorePages(), output.items);
                if (CollectionUtils.isNotEmpty(output.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(output.items, hasMore());
                } else {
                    if (adapter.getItemCount() == 0 || !hasMore()) {
                        setEmptyVisible(true);
                        adapter.setItems(null);
                    }
                }
            }
            endLoading();
            adapter.setHasMore(hasMore);
        }

        @Override
        public void onAfter() {
            super.onAfter();

        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // After a network error the paging state is refreshed through refreshPage.
            refreshPage();
        }
    };

}
