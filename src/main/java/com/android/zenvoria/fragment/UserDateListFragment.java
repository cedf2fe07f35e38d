/*
 * Lists the user's date invitations and lets them accept, reject, complete or upload a ticket stub
 * for each one. fetchDates loads the list with a GET on the date list URL for the first, cached
 * pass, or with a paged POST built from a DateListQuery. listCallback fills the UserDateAdapter
 * and follows a cached pass with the POST. Row buttons record selectedPosition and route by the
 * item's status and role to updateDate calls. The three result callbacks then patch the row in
 * place, remove it or reload the list, and an OK return from the upload screen also reloads.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.UserDateAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.im.ChatActivity;
import com.android.zenvoria.model.Feedback;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.DateCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.packet.DateListRequest;
import com.zenvoria.api.query.DateListQuery;

import okhttp3.Call;

public class UserDateListFragment extends BaseListFragment {
    private UserDateAdapter adapter;

    /**
     * Request code for the ticket stub upload screen; onActivityResult reacts only to this code.
     */
    private static final int PAGE_REQUEST_CODE = 16;
    /**
     * Written by both row listeners before any request is sent. The accept, reject and complete
     * callbacks read it only when their response arrives, so they act on whichever row was tapped
     * last.
     */
    private int selectedPosition;
    /**
     * Chooses how acceptCallback applies a success: true reloads the whole list, and false patches
     * only the selected row to status 6.
     */
    private boolean pendingAccept;

    /**
     * Used for the update sent from rows in status 6 or 7; on success the row at selectedPosition
     * is removed without reloading.
     */
    LoginCallback completeCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse)o);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if(ResultUtils.isSuccess(response)){
                adapter.removeItem(selectedPosition);
            }
        }
    };

    LoginCallback acceptCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse)o);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if(ResultUtils.isSuccess(response)){
                // Example: updateDate(1) from handleAction sets pendingAccept true, so success
                // refetches the current page. updateDate(2) from handleItemClick sets it false, so
                // only that row changes to status 6 and is redrawn.
                if(pendingAccept){
                    fetchDates(false);
                }else {
                    Feedback date = (Feedback) adapter.getItem(selectedPosition);
                    if (date != null) {
                        date.status = 6;
                        adapter.refreshItem(selectedPosition);
                    }
                }
            }
        }
    };

    LoginCallback rejectCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse)o);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if(ResultUtils.isSuccess(response)){
                Feedback date = (Feedback) adapter.getItem(selectedPosition);
                if(date != null){
                    // Reject is sent only for status 1 rows with role 1; on success the row is
                    // patched to status 7 locally and redrawn.
                    date.status = 7;
                    adapter.refreshItem(selectedPosition);
                }
            }
        }
    };

    DateCallback listCallback = new DateCallback() {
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

        @Override
        public void onResponse(Object o) {
            handleList((ListResult<Feedback>)o);
        }

        // Unlike the coupon lists, this handler first shows any server error message. Non-empty
        // items are then set or appended depending on hasMore(). An empty page shows the empty
        // view only when nothing is listed yet or no further page exists.
        public void handleList(ListResult<Feedback> result) {
            ResultUtils.showErrorMessage(activity, result);
            boolean loadable = false;
            if(ResultUtils.isSuccess(result)){
                setTotalCount(result.page);
                loadable = adapter.isLoadable(hasMorePages(), result.items);
                if(CollectionUtils.isNotEmpty(result.items)){
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                }else if(adapter.getItemCount() == 0 || !hasMore()){
                    setEmptyVisible(true);
                    adapter.setItems(null);
                }
            }

            endLoading();
            adapter.setHasMore(loadable);

            // After the cached GET, fetchDates(false) clears useCache before posting, so the POST
            // response does not start a third request.
            if(useCache){
                fetchDates(false);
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
        setTitle("我的约影", true);
        super.initView2();
        // Row spacing comes from the fragment_padding dimension resource, converted to pixels.
        int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_padding);
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, spacing, true);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void initData() {
        fetchDates(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Replaces the base list layout with one that includes the toolbar, swipe refresh and
        // swipe-delete support.
        return R.layout.fragment_list_with_toolbar_swipe_delete;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new UserDateAdapter(activity);
        adapter.setListener(new UserDateAdapter.UserDateListener() {
            @Override
            public void onPrimaryAction(int position) {
                // Recorded before the null check, so selectedPosition changes even when the
                // adapter has no item at that position.
                selectedPosition = position;
                Feedback date = (Feedback) adapter.getItem(position);
                if(date != null){
                    handleItemClick(date);
                }
            }

            @Override
            public void onSecondaryAction(int position) {
                selectedPosition = position;
                Feedback date = (Feedback) adapter.getItem(position);
                if(date != null){
                    handleAction(date);
                }
            }

            @Override
            public void onResult(String userId) {
                ActivityNavigator.openUserInfo(activity, userId);
            }
        });
        return adapter;
    }

    @Override
    public void loadData() {
        fetchDates(false);
    }

    @Override
    public void onLoadPage(int page) {
        fetchDates(false);
    }

    /**
     * Primary button: a status 1 row whose role is not 1 is accepted with updateDate(2). A status
     * 1 row with role 1, and any row in status 6 or 7, does nothing. Every other status opens a
     * chat with the other user, but only when item.user is present.
     */
    private void handleItemClick(Feedback item){
        switch (item.status){
            case 1:
                if(item.role != 1){
                    pendingAccept = false;
                    getContentApi().updateDate(2, item.id, null, acceptCallback);
                }
                break;

            default:
                if(item.user != null){
                    ChatActivity.start(activity, item.user.userId, item.user.nickname, item.user.avatar);
                }
                break;

            case 6:
            case 7:
                break;
        }
    }

    /**
     * Secondary button: a status 1 row with role 1 is rejected, and one with another role is
     * accepted with a full reload. Rows in status 6 or 7 are sent updateDate(4). Status 2 and 5
     * open the stub upload screen. Any other status is ignored.
     */
    private void handleAction(Feedback item){
        switch (item.status){
            case 1:
                if(item.role == 1) {
                    getContentApi().updateDate(5, item.id, null, rejectCallback);
                }else {
                    pendingAccept = true;
                    getContentApi().updateDate(1, item.id, null, acceptCallback);
                }
                break;

            case 6:
            case 7:
                getContentApi().updateDate(4, item.id, null, completeCallback);
                break;

            case 2:
                ActivityNavigator.openTicketStubUpload(activity, item.id, null, item.status, PAGE_REQUEST_CODE);
                break;

            case 5:
                // Status 5 passes the item's existing image URL to the upload screen, while status
                // 2 passes null.
                ActivityNavigator.openTicketStubUpload(activity, item.id, item.imageUrl, item.status, PAGE_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PAGE_REQUEST_CODE:
                // Only an OK result reloads; a cancelled upload leaves the list as it is.
                if(resultCode == Activity.RESULT_OK){
                    fetchDates(false);
                }
                break;
        }
    }

    private void fetchDates(boolean cache){
        this.useCache = cache;
        // The cached pass uses getData on the fixed list URL with no page number. The uncached
        // pass posts a request whose query carries the current page and is built through
        // getUserInfo.
        if(cache) {
            getData(UrlBuilder.dateListUrl(), listCallback);
        }else {
            DateListRequest request = new DateListRequest();
            DateListQuery query = new DateListQuery();
            query.page = getCurrentPage();
            request.setQuery(query);

            postData(getUserInfo().buildRequest(request, getUserInfo().buildDateListParams(query)), listCallback);
        }
    }
}
