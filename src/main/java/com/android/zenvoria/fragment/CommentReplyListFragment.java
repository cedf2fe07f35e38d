/*
 * Shows the paged replies under one comment inside a host screen and turns taps into host
 * callbacks through OnReplyActionListener. setCommentId must come first, since requestReplies
 * sends commentId and the current page in a CommentListQuery through postData with
 * responseCallback. A row tap asks the host to reply to that reply's author, and a delete tap
 * passes the reply id and position. removeItem lets the host remove a row by that position. Counts
 * reach the host's IntCallback after each request as the server total and after each removal as
 * the number of items left in the adapter.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.adapter.MovieCommentReplyAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.listener.IntCallback;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Reply;
import com.android.zenvoria.net.callback.CommentCallback;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.packet.CommentListRequest;
import com.zenvoria.api.query.CommentListQuery;

import java.util.List;

import okhttp3.Call;

public class CommentReplyListFragment extends BaseListFragment {

    private String commentId;
    private MovieCommentReplyAdapter adapter;
    private IntCallback countListener;
    /**
     * Receives reply, delete and data-changed events. Every use checks it for null, so events are
     * dropped while it is unset.
     */
    private OnReplyActionListener replyListener;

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
        commentId = id;
    }

    @Override
    public void initView2() {
        // Turns off the toolbar spinner and pull-to-refresh, so reloads come from the host through
        // refreshList.
        super.initView2();
        //隐藏ToolbarLoading
        hideToolbarLoading();
        //禁止下拉刷新
        setRefreshEnabled(false);
    }

    @Override
    public void initData() {
        requestReplies();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MovieCommentReplyAdapter(activity);
        //单项点击
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Reply reply = (Reply) adapter.getItem(position);
                // The prefix is "@" plus the nickname. The id passed is reply.user.userId, the
                // author's id, not the reply's.
                if (reply == null || reply.user == null || replyListener == null) {
                    return;
                }
                replyListener.onReply("@" + reply.user.nickname, reply.user.userId);
            }
        });
        //处理删除点击事件
        adapter.setOnItemClickListener(new MovieCommentReplyAdapter.OnReplyDeleteListener() {
            @Override
            public void onDeleteClick(String id, int pos) {
                if (replyListener != null) {
                    replyListener.onReplyClick(id, pos);
                }
            }
        });
        return adapter;
    }

    @Override
    public void loadData() {
        requestReplies();
    }

    @Override
    public void onLoadPage(int page) {
        requestReplies();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * Refresh list
     */
    public void refreshList() {
        // Resets paging through refreshPage() and then calls loadNextPageIfIdle to request the
        // replies again.
        refreshPage();
        loadNextPageIfIdle();
    }

    /**
     * Remove one item
     *
     * @param position Position
     */
    public void removeItem(int position) {
        // Removes the row at the given adapter position and reports the adapter's new size. For
        // example, with 5 replies loaded, removing one reports 4, even when the server total is
        // larger.
        adapter.removeItem(position);
        // Calculate size change
        if (countListener != null) {
            countListener.onResult(adapter.getItemCount());
        }
    }

    /**
     * get item count
     *
     * @return Getter size
     */
    public int getItemCount() {
        // Counts only the replies held by the adapter, not the server total.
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

    CommentCallback responseCallback = new CommentCallback() {
        @Override
        public void onResponse(Object response) {
            handleReplies((ListResult<Reply>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // A failed request resets paging through refreshPage().
            refreshPage();
        }

        // After each request, the host gets getTotalCount(), the server total, which differs from
        // the adapter size that removeItem reports.
        @Override
        public void onAfter() {
            super.onAfter();
            if (countListener != null) {
                countListener.onResult(getTotalCount());
            }
        }

        // Shows any error message first. On success, the total and load-more state are set, and
        // the host's onDataChanged fires before the new items reach the adapter. Then a non-empty
        // page is set or appended, while an empty page clears the list only when nothing is loaded
        // or hasMore() is false.
        public void handleReplies(ListResult<Reply> result) {
            boolean hasMore = false;
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                hasMore = adapter.isLoadable(hasMorePages(), result.items);
                if (replyListener != null) {
                    replyListener.onDataChanged();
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
     * 设置评论操作监听
     *
     * @param data 监听
     */
    public void setBackListener(OnReplyActionListener data) {
        this.replyListener = data;
    }


    /**
     * 请求评论回复列表
     * <p>
     * id: 评论ID
     * page: 页码
     */
    private void requestReplies() {
        //数据请求
        CommentListRequest request = new CommentListRequest();
        // The query and request are rebuilt on every call, so each request uses the current
        // commentId and page.
        CommentListQuery query = new CommentListQuery();
        //评论ID
        query.id = commentId;
        //页码
        query.page = getCurrentPage();
        //添加
        request.setQuery(query);
        //请求
        postData(getUserInfo().buildRequest(request, getUserInfo().buildCommentListParams(query)), responseCallback);
    }

    /**
     * 评论消息回复的监听
     */
    public interface OnReplyActionListener {
        /**
         * 回复评论
         *
         * @param prefix "@"加昵称
         * @param userId 被回复用户的ID
         */
        void onReply(String prefix, String userId);

        /**
         * 删除自己的评论
         *
         * @param id       评论id
         * @param position 评论消息的位置
         */
        void onReplyClick(String id, int position);

        /**
         * 列表数据改变
         */
        void onDataChanged();
    }

}
