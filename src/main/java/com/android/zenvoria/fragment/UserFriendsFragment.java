/*
 * Lists the user's friends in pages, first from cache and then once from the network, with both
 * replies going through listCallback. Three row actions are wired. A tap opens the profile. The
 * agree button sends a movie invite through an InviteSender that is made on first use and released
 * in onDestroy. The swipe's delete sends an update; its reply, in deleteCallback, removes the
 * remembered row and broadcasts the change.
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
import com.android.zenvoria.params.InviteSender;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.query.FriendUpdateQuery;
import com.zenvoria.api.query.UserListQuery;

import okhttp3.Call;

/**
 * The user's friends. A row opens the friend's profile, its button invites the friend to a movie,
 * and a swipe deletes the friend.
 */
public class UserFriendsFragment extends BaseListFragment {
    private FriendsAdapter adapter;
    /**
     * Created on the first invite and kept until onDestroy releases it.
     */
    private InviteSender inviteSender;
    /**
     * Set on the delete click and read when the reply arrives.
     */
    private int selectedPosition;

    /**
     * Every reply is first passed to showErrorMessage; the row is removed only on success.
     */
    LoginCallback deleteCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                adapter.removeItem(selectedPosition);
                // Tells receivers of broadcastUserFriendsChange that the friend list changed.
                LocalBroadcastUtils.sendBroadcast2(activity, new Intent(AppConstants.broadcastUserFriendsChange));
            }
        }
    };

    /**
     * Page loader for the friends list. getUserId returns the list kind ACTION_MY_FRIEND, and the
     * cache store is this fragment's data manager.
     */
    UserListCallback listCallback = new UserListCallback() {
        @Override
        public int getUserId() {
            return UserListQuery.ACTION_MY_FRIEND;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // On failure the page is reset through refreshPage.
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the refresh indicator once the request has ended.
            setRefreshing(false);
        }

        @Override
        public void onResponse(Object o) {
            handleList((ListResult<UserProfile>) o);
        }

        public void handleList(ListResult<UserProfile> result) {
            // A failed reply leaves this false, which turns off loading more below.
            boolean loadable = false;
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                loadable = adapter.isLoadable(hasMorePages(), result.items);
                // A non-empty page hides the empty view and sets or appends the rows according to
                // hasMore. With no rows returned, the empty view shows only if the list is empty
                // or paging is over; otherwise the current rows remain.
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                } else if (adapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    adapter.setItems(null);
                }
            }

            // Called on success and on failure alike.
            endLoading();
            adapter.setHasMore(loadable);

            // A cached first load is followed by one network load, since fetchFriends(false)
            // clears useCache.
            if (useCache) {
                fetchFriends(false);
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
        setTitle("我的好友", true);
        super.initView2();
    }

    @Override
    public void initData() {
        // Starts with a cached read; handleList follows it with one network read.
        fetchFriends(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null unless an invite was sent from this screen.
        if (inviteSender != null) {
            inviteSender.release();
            inviteSender = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_with_toolbar_swipe_delete;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new FriendsAdapter(activity, UserListQuery.ACTION_MY_FRIEND);
        adapter.setListener(new FriendsAdapter.FriendsActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The swipe's delete button.
                selectedPosition = position;
                UserProfile user = adapter.getItem(position);
                if (user != null) {
                    // deleteCallback removes the row at the selectedPosition stored just above.
                    getRequestHelper().updateFriend(FriendUpdateQuery.ACTION_FRIEND_DELETE, user.userId, 0, null, null, deleteCallback);
                }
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
                // The "约电影" button.
                UserProfile user = adapter.getItem(position);
                if (user != null) {
                    // One sender is reused for every invite from this screen.
                    if (inviteSender == null) {
                        inviteSender = new InviteSender(activity, getContentApi());
                    }
                    inviteSender.send(user.userId);
                }
            }

            // The reject button has no action in the friends list.
            @Override
            public void onRejectClick(View view, int position) {
            }
        });
        return adapter;
    }

    @Override
    public void loadData() {
        // Refreshes from the network.
        fetchFriends(false);
    }

    @Override
    public void onLoadPage(int page) {
        // Ignores page; fetchFriends uses getCurrentPage.
        fetchFriends(false);
    }

    private void fetchFriends(boolean cache) {
        // Set before the request, because handleList reads it when the reply arrives.
        useCache = cache;
        getRequestHelper().requestUserList(cache, UserListQuery.ACTION_MY_FRIEND, getCurrentPage(), null, listCallback);
    }
}
