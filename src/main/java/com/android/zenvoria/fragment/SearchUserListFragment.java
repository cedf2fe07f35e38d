/*
 * Lists users that match a search keyword, page by page, and opens a user from the list. Nothing
 * loads until search is called: it stores the keyword, resets paging and requests the current page
 * through requestUserList, and onLoadPage fetches later pages with the same keyword. A row tap
 * needs login and goes through one InviteSender, kept for the fragment's life and released in
 * onDestroy. The adapter's friend callback opens the user-info screen for the string it reports.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.adapter.UserFriendsAdapter2;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.net.callback.UserListCallback;
import com.android.zenvoria.params.InviteSender;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.listener.TextCallback;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserListFragment extends BaseListFragment {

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
     * The keyword and the reset paging must be in place before loadUserPage reads them.
     */
    public void search(String keyword) {
        Logger.info("key: " + keyword);
        this.keyword = keyword;
        resetPage();
        refreshPage();
        loadUserPage();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new UserFriendsAdapter2(activity, 2);
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The row's user is opened only when requireLogin returns false; a null item is
                // skipped.
                if (!DisplayUtils.requireLogin(activity)) {
                    UserProfile item = adapter.getItem(position);
                    if (item != null) {
                        openUser(item.userId);
                    }
                }
            }
        });
        adapter.setFriendListener(new TextCallback() {
            @Override
            public void onResult(String t) {
                // Opens user info with the string the adapter passes back.
                ActivityNavigator.openUserInfo(activity, t);
            }
        });
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private UserFriendsAdapter2 adapter;

    /**
     * Empty on purpose of this code's flow: only search and onLoadPage issue requests.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onLoadPage(int page) {
        loadUserPage();
    }

    /**
     * Builds 25 labels, "pos: 0" through "pos: 24".
     */
    private List<String> createPositions() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            items.add("pos: " + i);
        }
        return items;
    }

    /**
     * Created on the first row tap and reused after that; onDestroy releases it and clears the
     * reference, so a later tap would build a new one.
     */
    private InviteSender userDetailHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userDetailHelper != null) {
            userDetailHelper.release();
            userDetailHelper = null;
        }
    }

    private void openUser(String userId) {
        if (userDetailHelper == null) {
            userDetailHelper = new InviteSender(activity, getContentApi());
        }
        userDetailHelper.send(userId);

    }

    private void loadUserPage() {
        // The false and 0 arguments are fixed; only the page and the keyword change between calls.
        getRequestHelper().requestUserList(false, 0, getCurrentPage(), keyword, listCallback);

    }

    UserListCallback listCallback = new UserListCallback() {

        @Override
        public void onResponse(Object response) {
            handleResult((ListResult) response);
        }

        // The request is made with user id 0 and the fragment's data manager as cache store.
        @Override
        public int getUserId() {
            return 0;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        // A failed response leaves the rows untouched and ends loading with hasMore false. An
        // empty page clears the rows and shows the empty view only if none are shown or hasMore()
        // is false.
        public void handleResult(ListResult<UserProfile> output) {
            boolean hasMore = false;
            if (ResultUtils.isSuccess(output)) {
                setTotalCount(output.page);
                hasMore = adapter.isLoadable(hasMorePages(), output.items);
                if (CollectionUtils.isNotEmpty(output.items)) {
                    adapter.setItemsOrAppend(output.items, hasMore());
                    setEmptyVisible(false);
                } else {
                    if (adapter.getItemCount() == 0 || !hasMore()) {
                        adapter.setItems(null);
                        setEmptyVisible(true);
                    }
                }
            }
            endLoading();
            adapter.setHasMore(hasMore);
        }
    };

}
