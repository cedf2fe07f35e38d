/*
 * A paged list of system messages in a recycler view with spacing between items. Each load,
 * whether initial, pull-to-refresh or next page, goes through loadMessages, which records the mode
 * and asks the message API for the current page. listCallback then updates the total, the adapter
 * data, the empty view and the has-more flag, and may broadcast a change in the message count.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.MsgListAdapter;
import com.android.zenvoria.bean.ListResponse;
import com.android.zenvoria.bean.SystemMsgBean;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.network.callback.ListCallback;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.helper.PageRequest;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;

public class SystemMsgListFragment extends BaseListFragment {

    private MsgListAdapter adapter;

    private int padding;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean bottomMenuExit, String key) {

    }

    @Override
    public void initView2() {
        setTitle(R.string.app_name, true);
        super.initView2();
        // The fragment padding is used as the vertical gap between items.
        padding = activity.getResources().getDimensionPixelSize(R.dimen.fragment_padding);
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, padding, true);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void initData() {
        // The first load runs in swiping mode, and its callback then starts a second, non-swiping
        // load.
        loadMessages(true);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MsgListAdapter(activity);
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {

            }
        });
        return adapter;
    }

    @Override
    public void onRefresh2() {
        loadMessages(false);
    }

    @Override
    public void onLoadPage(int page) {
        loadMessages(false);
    }

    /**
     * isSwipingMode is stored on the fragment before the request so listCallback can read it when
     * the reply arrives. Refresh and page loads both pass false and rely on getCurrentPage() for
     * the page number.
     */
    private void loadMessages(boolean isSwipingMode) {
        this.isSwipingMode = isSwipingMode;
        getMessageApi().getSystemMsgList(isSwipingMode, getCurrentPage(), listCallback);
    }

    ListCallback listCallback = new ListCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((ListResponse<SystemMsgBean>) response);
        }

        public void handleResponse(ListResponse<SystemMsgBean> response) {
            boolean isSuccess = false;
            if (ResultUtils.isSuccess(response)) {
                setTotalCount(response.total);
                // In this method, isSuccess means more pages exist, as judged by adapter.hasMore
                // from the page size and the returned list. It stays false on a failed reply,
                // which turns off load-more.
                isSuccess = adapter.hasMore(getPageSize(), response.list);
                // The count-change broadcast is sent only for non-swiping loads that are not
                // load-more, such as a refresh or the follow-up after the first load.
                if (!isLoadingMore() && !isSwipingMode) {
                    // refresh数量
                    Intent intent = new Intent("broadcast_system_msg_count_change");
                    LocalBroadcastUtils.sendBroadcast2(SystemMsgListFragment.this.activity, intent);
                }
                if (CollectionUtils.isNotEmpty(response.list)) {
                    setEmptyVisible(false);
                    adapter.setData(response.list, isLoadingMore());
                } else {
                    // The empty view is shown when the adapter already has no items or when this
                    // is not a load-more. A refresh returning nothing clears the list, while an
                    // empty extra page on a non-empty list keeps the existing items.
                    boolean isEmpty = adapter.getItemCount() == 0 || !isLoadingMore();
                    if (isEmpty) {
                        setEmptyVisible(true);
                        adapter.setData((List<SystemMsgBean>) null);
                    }
                }
            }
            // These two steps run whether or not the reply succeeded.
            showContent();
            adapter.setHasMore(isSuccess);
            // 首次加载完成后再请求一次
            if (isSwipingMode) {
                loadMessages(false);
            }
        }

        @Override
        public PageRequest getPageRequest() {
            return SystemMsgListFragment.this.getCurrentPageRequest();
        }

        @Override
        public void onError(Call call, Exception e) {
            // On failure the error view replaces the content and load-more is turned off.
            super.onError(call, e);
            showError();
            adapter.setHasMore(false);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // The pull-to-refresh indicator is stopped once the request has finished.
            setRefreshing(false);
        }
    };

}
