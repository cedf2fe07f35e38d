/*
 * Shows one paged list of wallet records for the action set by the owning pager. The first load
 * reads the list through getData with a URL built from the action. Once that result is handled, it
 * immediately issues a posted request built from the current page and the action. Later loads,
 * page loads and reloads go straight to the posted request. One callback handles both paths,
 * updating the paging state, the adapter and the empty view.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;

import com.android.zenvoria.adapter.IntegralRecordAdapter;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.WalletRecord;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.net.callback.FinanceCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.packet.FinanceListRequest;
import com.zenvoria.api.query.FinanceListQuery;

import java.util.List;

import okhttp3.Call;

/**
 * 1.我的余额--全部
 * 2.我的余额--收入
 * 3.我的余额--派发
 * 4.我的余额--提现
 */

public class UserBalanceListFragment extends BaseListFragment{
    /**
     * Must be set before loading. It is used in the URL and in the posted query, and it is
     * returned as the callback's account id.
     */
    private int action;
    private IntegralRecordAdapter adapter;

    public void setAction(int action) {
        this.action = action;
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
    public void onNetResult(boolean success, String result) {

    }

    @Override
    public void initView2() {
        super.initView2();
        hideToolbarLoading();
        // Pull-to-refresh is disabled here; reloads come only from reloadData or paging.
        setRefreshEnabled(false);
        disableOverScroll();
    }

    @Override
    public void initData() {
        loadData(true);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new IntegralRecordAdapter(activity);
        return adapter;
    }

    @Override
    public void loadData() {
        loadData(false);
    }

    FinanceCallback listCallback=new FinanceCallback(){
        @Override
        public void onResponse(Object response) {
            handleResult((ListResult) response);
        }

        @Override
        public int getAccountId() {
            return action;
        }

        @Override
        public ApiClient getCacheStore() {
            return UserBalanceListFragment.this.getDataManager();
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

        public void handleResult(ListResult<WalletRecord> response) {
            ResultUtils.showErrorMessage(activity,response);
            boolean hasNext=false;
            if (ResultUtils.isSuccess(response)){
                setTotalCount(response.page);
                // hasNext is computed before the items are applied and stays false for a failed
                // response, so a failure also stops further paging.
                hasNext=adapter.isLoadable(hasMorePages(),response.items);
                if (CollectionUtils.isNotEmpty(response.items)){
                    setEmptyVisible(false);
                    // hasMore decides whether the new items replace the list or are appended to
                    // it.
                    adapter.setItemsOrAppend(response.items,
                            hasMore());
                }else if (adapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    adapter.setItems((List<WalletRecord>)null);
                }

            }
            endLoading();
            adapter.setHasMore(hasNext);
            // useCache is true only on the initial load, so exactly one follow-up posted request
            // is made after it.
            if (useCache){
                loadData(false);
            }
        }
    };

    @Override
    public void onLoadPage(int page) {
        loadData(false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void reloadData() {
        loadData(false);
    }

    /**
     * Records which path is in use, so that handleResult knows whether to chain the posted
     * request.
     */
    private void loadData(boolean useCache) {
        this.useCache = useCache;
        if (this.useCache) {
            getData(UrlBuilder.financeListUrl(action), listCallback);
        } else {
            FinanceListRequest request=new FinanceListRequest();
            FinanceListQuery query=new FinanceListQuery();
            query.page=getCurrentPage();
            query.action=action;
            request.setQuery(query);
            postData(getUserInfo().buildRequest(request,getUserInfo().buildFinanceListParams(query)), listCallback);
        }
    }

}
