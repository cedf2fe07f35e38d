/*
 * Shows the paged list of users who praised one comment, for a host screen that reads its size and
 * RecyclerView. setCommentId must be called before initData, because each request puts commentId
 * and the current page into a PraiseListQuery sent through postData. After each request the host's
 * IntCallback receives the total count. On success, an OnDataChangedListener is told before the
 * adapter receives the new items. Pull-to-refresh is turned off, so refreshList is how a reload is
 * started.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;

import com.android.zenvoria.adapter.MovieCommentPraiseAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.listener.IntCallback;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Visit;
import com.android.zenvoria.net.callback.PraiseCallback;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.packet.PraiseListRequest;
import com.zenvoria.api.query.PraiseListQuery;

import java.util.List;

import okhttp3.Call;

public class CommentPraiseListFragment extends BaseListFragment {

    private String commentId;
    private MovieCommentPraiseAdapter adapter;
    private IntCallback countListener;
    private OnDataChangedListener dataListener;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean isHidden, String apiPath) {

    }

    /**
     * Sets comment id
     *
     * @param id Comment id
     */
    public void setCommentId(String id) {
        this.commentId = id;
    }

    @Override
    public void initView2() {
        // Turns off the toolbar spinner and pull-to-refresh, so reloads come only from the host
        // through refreshList.
        super.initView2();
        //隐藏ToolbarLoading
        hideToolbarLoading();
        //禁止下拉刷新
        setRefreshEnabled(false);
    }

    @Override
    public void initData() {
        requestPraiseList();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MovieCommentPraiseAdapter(activity);
        return adapter;
    }

    @Override
    public void loadData() {
        requestPraiseList();
    }

    @Override
    public void onLoadPage(int page) {
        requestPraiseList();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Refresh list
     */
    public void refreshList() {
        // Resets paging through refreshPage() and then calls loadNextPageIfIdle to request the
        // list again.
        refreshPage();
        loadNextPageIfIdle();
    }

    /**
     * get item count
     *
     * @return Getter size
     */
    public int getItemCount() {
        // Counts the items held by the adapter, which can be fewer than the server total that
        // countListener receives.
        return adapter.getItemCount();
    }

    /**
     * Sets item count change listener
     *
     * @param listener Listener
     */
    public void setCountListener(IntCallback listener) {
        countListener = listener;
    }

    /**
     * Builds a query from commentId and the current page and wraps it in a PraiseListRequest.
     * getUserInfo() then builds the posted body from that request and the parameters derived from
     * the same query.
     */
    private void requestPraiseList() {
        PraiseListRequest request = new PraiseListRequest();
        PraiseListQuery query = new PraiseListQuery();
        //评论ID
        query.id = commentId;
        //页码
        query.page = getCurrentPage();
        //添加请求信息
        request.setQuery(query);
        //请求
        postData(getUserInfo().buildRequest(request, getUserInfo().buildPraiseListParams(query)), responseCallback);
    }

    PraiseCallback responseCallback = new PraiseCallback() {
        @Override
        public void onResponse(Object response) {
            handlePraises((ListResult<Visit>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // A failed request resets paging through refreshPage().
            refreshPage();
        }

        // Reports getTotalCount() after every request that reaches onAfter, so after a failure the
        // listener gets whatever total was last stored.
        @Override
        public void onAfter() {
            super.onAfter();
            if (countListener != null) {
                countListener.onResult(getTotalCount());
            }
        }

        // Shows any error message from the result first. On success, the data listener fires
        // before the adapter changes, so it still sees the old items. Then a non-empty page is set
        // or appended, and an empty page clears the list when nothing is loaded or hasMore() is
        // false. hasMore stays false on failure.
        public void handlePraises(ListResult<Visit> result) {
            boolean hasMore = false;
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                hasMore = adapter.isLoadable(hasMorePages(), result.items);
                if (dataListener != null) {
                    dataListener.onDataChanged();
                }
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                } else if (adapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    adapter.setItems((List) null);
                }
            }
            endLoading();
            adapter.setHasMore(hasMore);
        }
    };

    /**
     * 设置数据刷新监听
     *
     * @param data 监听
     */
    public void setBackListener(OnDataChangedListener data) {
        this.dataListener = data;
    }

    public interface OnDataChangedListener {
        /**
         * 数据刷新之后
         */
        void onDataChanged();
    }

}
