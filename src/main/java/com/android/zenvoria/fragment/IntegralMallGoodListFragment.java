/*
 * Shows one category of points-mall goods as a paged list, loaded through getCouponsByCategory
 * with the category id that the host pager sets. Like its host, it loads from the cache first, and
 * the callback then fires one uncached request. Later pages and host refreshes load without the
 * cache. Tapping buy passes the coupon to the shared exchange handler, and tapping an item opens
 * that goods detail page.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.adapter.GoodAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.CouponCallback;
import com.android.zenvoria.params.PointsExchangeHandler;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 功能：积分商城商品列表
 */

public class IntegralMallGoodListFragment extends BaseListFragment {

    private GoodAdapter adapter;
    /**
     * Shared handler set by the host before the fragment is added; buy taps are ignored while it
     * is null.
     */
    private PointsExchangeHandler listener;
    /**
     * Set by the host before the fragment is added; every request carries it.
     */
    private String categoryId;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean status, String msg) {

    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setListener(PointsExchangeHandler listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GoodAdapter(activity);
        adapter.setOnGoodClickListener(new GoodAdapter.OnGoodClickListener() {
            @Override
            public void onBuyClick(int position) {
                Coupon coupon = (Coupon) adapter.getItem(position);
                if (coupon != null && listener != null) {
                    listener.handleRequest(coupon);
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                Coupon coupon = (Coupon) adapter.getItem(position);
                if (coupon != null) {
                    ActivityNavigator.openGoodDetailNormal(activity, coupon.id);
                }
            }
        });
        return adapter;
    }

    @Override
    public void initView2() {
        super.initView2();
        hideToolbarLoading();
        // This page's own pull-to-refresh is turned off; the host refreshes pages by calling
        // refreshList.
        setRefreshEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void initData() {
        loadGoods(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The host's getScrollableView reads this to hand the current list to its scroll view.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void loadData() {
        loadGoods(false);
    }

    @Override
    public void onLoadPage(int page) {
        loadGoods(false);
    }

    public void refreshList() {
        loadNextPageIfIdle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    private void loadGoods(boolean useCache) {
        // useCache is inherited; handleGoods reads it to decide whether to follow up with an
        // uncached request.
        this.useCache = useCache;
        getCouponApi().getCouponsByCategory(useCache, getCurrentPage(),
                categoryId, listCallback);
    }

    CouponCallback listCallback = new CouponCallback() {
        @Override
        public boolean isErrorTipEnabled() {
            return false;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public int getStatus() {
            return 1;
        }

        @Override
        public String getToken() {
            // Returns the category id as the token.
            return categoryId;
        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            refreshPage();
        }

        @Override
        public void onResponse(Object o) {
            handleGoods((ListResult<Coupon>) o);
        }

        public void handleGoods(ListResult<Coupon> ads) {
            // Starts false, so a failed response leaves further paging switched off.
            boolean hasMore = false;
            if (ResultUtils.isSuccess(ads)) {
                setTotalCount(ads.page);
                hasMore = adapter.isLoadable(hasMorePages(), ads.items);
                if (CollectionUtils.isNotEmpty(ads.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(ads.items, hasMore());
                } else {
                    // An empty success keeps items already shown when the adapter has some and
                    // hasMore() is true; otherwise it shows the empty view and clears the list.
                    if (adapter.getItemCount() == 0 || !hasMore()) {
                        setEmptyVisible(true);
                        adapter.setItems((List<Coupon>) null);
                    }
                }
            }

            // Runs for failed responses too, so the loading state always ends.
            endLoading();
            adapter.setHasMore(hasMore);

            // The cached pass triggers exactly one uncached load; that call sets useCache to
            // false, which ends the chain.
            if (useCache) {
                loadGoods(false);
            }
        }
    };
}
