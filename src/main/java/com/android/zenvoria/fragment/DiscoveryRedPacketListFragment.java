/*
 * Lists red packets page by page from the content API, opens a detail screen for a tapped entry,
 * and marks that entry as claimed when the screen returns success. Every load goes through
 * requestPage and the shared callback. The first load reads from the cache, and the callback then
 * sends a second request for the same page without the cache. openItem records the tapped position
 * and stores the packet in AppState before it launches the detail screen. onActivityResult later
 * uses that position to update the row.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.adapter.UserFriendsAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.net.callback.RedPacketCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;
import com.zenvoria.api.query.RedPacketListQuery;

/**
 * 抢红包列表
 */
public class DiscoveryRedPacketListFragment extends BaseListFragment {

    /**
     * The two request codes tell the detail screen's result apart from a refresh result in
     * onActivityResult. REQUEST_CODE_REFRESH is public, and its RESULT_OK runs loadNextPageIfIdle.
     */
    private static final int REQUEST_CODE_DETAIL = 13;
    public static final int REQUEST_CODE_REFRESH = 14;

    /**
     * Set by openItem and read back in onActivityResult to find the row to mark as claimed.
     */
    private int selectedPosition;

    private UserFriendsAdapter adapter;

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
        setListPadding();
    }

    @Override
    public void initData() {
        requestPage(true);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new UserFriendsAdapter(activity);
        // A plain row tap opens the entry directly. The action click registered next passes
        // through the login check first.
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openItem(position);
            }
        });
        adapter.setOnItemClickListener(new UserFriendsAdapter.OnFriendActionListener() {
            @Override
            public void onActionClick(int position) {
                if (!DisplayUtils.requireLogin(activity)) {
                    openItem(position);
                }
            }
        });
        return adapter;
    }

    @Override public void loadData() {
        requestPage(false);
    }

    @Override
    public void onLoadPage(int pageNo) {
        requestPage(false);
    }

    /**
     * reload asks for the current page without the cache, the same call that loadData and
     * onLoadPage make.
     */
    public void reload() {
        requestPage(false);
    }

    private void openItem(int position) {
        selectedPosition = position;
        RedPacket item = (RedPacket) adapter.getItem(position);
        if (item != null) {
            // The packet is handed over through the shared AppState field before the detail screen
            // opens.
            AppState.shownRedPacket = item;
            ActivityNavigator.openRedPackageDetailImage(activity, item.id, item.title, REQUEST_CODE_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK from the detail screen sets isGet. refreshItem then redraws
                    // just that row.
                    RedPacket item = (RedPacket) adapter.getItem(selectedPosition);
                    if (item != null) {
                        item.isGet = true;
                        adapter.refreshItem(selectedPosition);
                    }
                }
                break;
            case REQUEST_CODE_REFRESH:
                if (resultCode == Activity.RESULT_OK) {
                    loadNextPageIfIdle();
                }
                break;
        }
    }

    /**
     * The flag is kept in a field because the shared callback reads it once the response arrives.
     * Every call asks for the current page.
     */
    private void requestPage(boolean useCache) {
        this.useCache = useCache;
        getContentApi().getRedPacketList(useCache, RedPacketListQuery.ACTION_ALL, getCurrentPage(), callback);
    }

    RedPacketCallback callback = new RedPacketCallback() {
        @Override
        public int getListAction() {
            return RedPacketListQuery.ACTION_ALL;
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ListResult<RedPacket>) response);
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            setRefreshing(false);
        }

        public void handleResult(ListResult<RedPacket> result) {
            ResultUtils.showErrorMessage(activity, result);
            boolean success = ResultUtils.isSuccess(result);
            if (success) {
                setTotalCount(result.page);

                // success is replaced here by whether the adapter can load more, and this is the
                // value setHasMore receives below. When the result fails, success stays false and
                // loading more is turned off.
                success = adapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                } else {
                    // An empty page clears the list and shows the empty view only when nothing is
                    // shown yet or no more pages remain. Otherwise the rows already shown stay.
                    if (adapter.getItemCount() == 0 || !hasMore()) {
                        setEmptyVisible(true);
                        adapter.setItems((List) null);
                    }
                }
            }
            endLoading();
            adapter.setHasMore(success);
            // 如果不是主动刷新的话，从服务器更新数据
            if (useCache) {
                // This call passes false, which resets useCache before its reply arrives. So each
                // cached load triggers exactly one network load, and the chain cannot loop.
                requestPage(false);
            }
        }
    };
}
