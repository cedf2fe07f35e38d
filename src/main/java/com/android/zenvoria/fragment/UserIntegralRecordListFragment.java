/*
 * Shows the user's points records as a paged list. initData first reads the list through getData
 * on the fixed record URL. recordCallback then sees the fragment's useCache flag still set and
 * repeats the request as a signed post for the current page. Refresh and paging post directly.
 * recordCallback reports errors, fills or clears the adapter and ends the loading state.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;

import com.android.zenvoria.adapter.IntegralRecordAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.WalletRecord;
import com.android.zenvoria.net.callback.IntegralCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.packet.IntegralListRequest;
import com.zenvoria.api.query.IntegralListQuery;

import okhttp3.Call;

/**
 * 积分记录
 */
public class UserIntegralRecordListFragment extends BaseListFragment{

    private IntegralRecordAdapter recordAdapter;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean success, String msg) {
        
    }

    @Override
    public void initView2() {
        setTitle("积分记录", true);

        super.initView2();

        setListPadding();
    }

    @Override
    public void initData() {
        loadRecords(true);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        recordAdapter = new IntegralRecordAdapter(activity);
        return recordAdapter;
    }

    @Override
    public void loadData() {
        loadRecords(false);
    }

    @Override
    public void onLoadPage(int page) {
        loadRecords(false);
    }

    /**
     * true reads the fixed record URL with getData; false builds a signed query for
     * getCurrentPage() and posts it. The flag is kept in useCache for recordCallback.
     */
    private void loadRecords(boolean useCache) {
        this.useCache = useCache;
        if (this.useCache) {
            getData(UrlBuilder.integralListUrl(), recordCallback);
        } else {
            IntegralListRequest request = new IntegralListRequest();
            IntegralListQuery query = new IntegralListQuery();
            query.page = getCurrentPage();
            request.setQuery(query);

            String safeParams = getUserInfo().buildRequest(request, getUserInfo().buildIntegralListParams(query));

            postData(safeParams, recordCallback);
        }
    }

    
    
    IntegralCallback recordCallback = new IntegralCallback() {
        @Override
        public void onResponse(Object response) {
            handleList((ListResult) response);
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

        // A failed request calls refreshPage() after the base error handling; it does not start
        // the network follow-up, which only handleList issues.
        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);

            refreshPage();
        }

        // On success the total is recorded and a non-empty page is set or appended according to
        // hasMore(). An empty page clears the list and shows the empty view only when nothing was
        // shown yet or no more pages are expected. On failure hasMoreData stays false, so loading
        // more is switched off.
        public void handleList(ListResult<WalletRecord> result) {
            ResultUtils.showErrorMessage(activity, result);

            boolean hasMoreData = false;//检查是否有数据
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                hasMoreData = recordAdapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    recordAdapter.setItemsOrAppend(result.items, hasMore());
                }else if(recordAdapter.getItemCount() == 0 || !hasMore()){
                    setEmptyVisible(true);
                    recordAdapter.setItems(null);
                }
            }

            endLoading();

            recordAdapter.setHasMore(hasMoreData);

            // Qualified with the fragment so the fragment's flag is read rather than a same-named
            // member of the callback type. loadRecords(false) clears the flag, so the follow-up
            // runs once.
            if (UserIntegralRecordListFragment.this.useCache) {
                loadRecords(false);
            }
        }
    };

}
