/*
 * Lists received friend requests in pages and acts on single rows. The list is read first from
 * cache, then once from the network, and each reply goes through listCallback, which fills the
 * adapter and the paging state. A button or swipe calls update, which records the row and the
 * action and sends one request. updateCallback then removes or restyles that row and broadcasts
 * that the friends changed.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.FriendsAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.log.AppConstants;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.UserListCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.query.FriendUpdateQuery;
import com.zenvoria.api.query.UserListQuery;

import okhttp3.Call;

/**
 * The friend requests the user received, with the message sent along. A pending request is
 * accepted or refused with its buttons (the row then shows the outcome); a swipe deletes it.
 */
public class UserFriendsApplyFragment extends BaseListFragment {
    private FriendsAdapter adapter;
    /**
     * The row and the FriendUpdateQuery action of the last click, read when the reply arrives.
     */
    private int selectedPosition;
    private int pendingAction;

    /**
     * Handles the reply to update. It relies on selectedPosition and pendingAction still holding
     * the values of the click that sent the request.
     */
    LoginCallback updateCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public void handleResponse(ApiResponse response) {
            // Every reply goes to showErrorMessage first; the row changes only on success.
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                // A deleted request leaves the list. An accept or a refuse keeps the row and only
                // changes its status, so the row redraws with the outcome.
                if (pendingAction == FriendUpdateQuery.ACTION_FRIEND_DELETE_APPLY) {
                    adapter.removeItem(selectedPosition);
                } else {
                    UserProfile user = adapter.getItem(selectedPosition);
                    if (user != null) {
                        // 2 accepted, 3 refused
                        user.applyStatus = pendingAction == FriendUpdateQuery.ACTION_FRIEND_AGREE ? 2 : 3;
                        adapter.refreshItem(selectedPosition);
                    }
                }
                // Sent after any successful change, so receivers of broadcastUserFriendsChange can
                // react.
                LocalBroadcastUtils.sendBroadcast2(activity, new Intent(AppConstants.broadcastUserFriendsChange));
            }
        }
    };

    /**
     * Receives both the cached and the network page of requests. getUserId answers with the list
     * kind, ACTION_FRIEND_APPLY, and getCacheStore with this fragment's data manager.
     */
    UserListCallback listCallback = new UserListCallback() {
        @Override
        public int getUserId() {
            return UserListQuery.ACTION_FRIEND_APPLY;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // A failed load falls back to refreshPage.
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the refresh indicator once the request is over.
            setRefreshing(false);
        }

        @Override
        public void onResponse(Object o) {
            handleList((ListResult<UserProfile>) o);
        }

        public void handleList(ListResult<UserProfile> result) {
            // Stays false on a failed reply, so setHasMore below turns paging off.
            boolean loadable = false;
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                // Whether the adapter offers a next page, decided from the page state just stored
                // and the items received.
                loadable = adapter.isLoadable(hasMorePages(), result.items);
                // A non-empty page hides the empty view and sets or appends its rows. An empty
                // page shows the empty view only when nothing is listed yet or no more pages are
                // expected; otherwise the rows already shown stay.
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                } else if (adapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    adapter.setItems(null);
                }
            }

            // Runs whether or not the reply succeeded.
            endLoading();
            adapter.setHasMore(loadable);

            // A cached first load is followed by one network load, since fetchApplies(false)
            // clears useCache.
            if (useCache) {
                fetchApplies(false);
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
        setTitle("好友申请", true);
        super.initView2();
    }

    @Override
    public void initData() {
        // The first load reads the cache; handleList then starts the network load.
        fetchApplies(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_with_toolbar_swipe_delete;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Uses the same list kind that listCallback and fetchApplies use.
        adapter = new FriendsAdapter(activity, UserListQuery.ACTION_FRIEND_APPLY);
        adapter.setListener(new FriendsAdapter.FriendsActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The swipe's delete button.
                update(FriendUpdateQuery.ACTION_FRIEND_DELETE_APPLY, position);
            }

            @Override
            public void onRootClick(View view, int position) {
                UserProfile user = adapter.getItem(position);
                if (user != null) {
                    ActivityNavigator.openUserInfo(activity, user.userId);
                }
            }

            @Override
            public void onAgreeClick(View view, int position) {
                update(FriendUpdateQuery.ACTION_FRIEND_AGREE, position);
            }

            @Override
            public void onRejectClick(View view, int position) {
                update(FriendUpdateQuery.ACTION_FRIEND_REJECT, position);
            }
        });
        return adapter;
    }

    /**
     * Ignores a position with no item. Otherwise it stores the row and the action before sending,
     * because updateCallback reads them from these fields.
     */
    private void update(int action, int position) {
        UserProfile user = adapter.getItem(position);
        if (user != null) {
            selectedPosition = position;
            pendingAction = action;
            getRequestHelper().updateFriend(action, user.userId, 0, null, null, updateCallback);
        }
    }

    @Override
    public void loadData() {
        // A refresh goes to the network, not the cache.
        fetchApplies(false);
    }

    @Override
    public void onLoadPage(int page) {
        // The page argument is not passed on; fetchApplies asks getCurrentPage for the page.
        fetchApplies(false);
    }

    private void fetchApplies(boolean cache) {
        // Set before the request, because handleList reads it when the reply arrives.
        useCache = cache;
        getRequestHelper().requestUserList(cache, UserListQuery.ACTION_FRIEND_APPLY, getCurrentPage(), null, listCallback);
    }
}
