/*
 * Shows a paged list of reviews for one movie id and lets the user open or delete them. initData
 * first requests the list with fromCache true. When that response is handled, the useCache flag
 * triggers one more request with fromCache false, and that call clears the flag, so the chain
 * stops there. Taps on a row record clickedPosition, which onActivityResult and the delete
 * callback later use to find the row to remove or refresh. Deletion runs from the adapter listener
 * to the lazily built confirm dialog, then deleteComment, then deleteCallback.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.zenvoria.adapter.MovieDetailCommentAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Review;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ReviewCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import okhttp3.Call;

public class UserMovieCommentListFragment extends BaseListFragment {
    /**
     * Request code passed when opening the review detail screen, and matched again in
     * onActivityResult to apply that screen's result to the clicked row.
     */
    private static final int REQUEST_COMMENT_DETAIL    = 14;//影评详情
    private String movieId;
    private String commentId;

    private MovieDetailCommentAdapter commentAdapter;
    /**
     * Adapter index of the last tapped row, read later when the detail screen returns or the
     * delete request completes, so it must be set before either starts.
     */
    private int clickedPosition;

    /**
     * Both handlers store the position before acting, because their follow-up work arrives later
     * and has only this field to find the row.
     */
    MovieDetailCommentAdapter.OnCommentActionListener adapterListener=new MovieDetailCommentAdapter.OnCommentActionListener() {
        @Override
        public void onItemClick(Review comment, int position) {
            clickedPosition=position;
            ActivityNavigator.openMovieCommentDetail(activity, comment, REQUEST_COMMENT_DETAIL);
        }

        @Override
        public void onDeleteClick(String commentId, int position) {
            clickedPosition=position;
            // The qualified name is needed because the parameter of the same name shadows the
            // field, and the field is what deleteComment reads.
            UserMovieCommentListFragment.this.commentId=commentId;
            showDeleteDialog();
        }
    };






    /**
     * set movie id
     */
    public void setMovieId(String id){

        movieId=id;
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
    public void onNetResult(boolean success, String message) {

    }

    @Override
    public void initView2() {
        setTitle( "影评列表", true);
        super.initView2();
        setListPadding();
    }

    @Override
    public void initData() {
        // The first load reads from the cache, and listCallback then fires a network load.
        loadComments(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(deleteDialog!=null){
            // Releases the lazily built dialog and drops the reference, so a later
            // showDeleteDialog would build a new one.
            deleteDialog.release();
            deleteDialog=null;
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field because the click handlers, onActivityResult and both callbacks reach
        // rows through it.
        commentAdapter = new MovieDetailCommentAdapter(activity);
        commentAdapter.setTypeView(1);
        commentAdapter.setOnItemClickListener(adapterListener);
        return commentAdapter;
    }

    @Override
    public void loadData() {
        loadComments(false);
    }

    @Override
    public void onLoadPage(int pageIndex) {
        // pageIndex is not used; loadComments takes the page from getCurrentPage().
        loadComments(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COMMENT_DETAIL:
                // Only an OK result that carries an Intent is applied; a cancelled or empty return
                // leaves the row unchanged.
                if (resultCode != Activity.RESULT_OK||data==null) {
                    return;
                }
                //删除评论
                boolean isDeleteComment=data.getBooleanExtra("isDeleteComment",false);
                if(isDeleteComment){
                    // A deletion reported by the detail screen removes the row and skips the count
                    // updates below.
                    commentAdapter.removeItem(clickedPosition);
                    return;
                }
                //更新评论点赞和回复
                Review selected = commentAdapter.getItem(clickedPosition);
                if (selected == null) {
                    return;
                }
                boolean isOperaReply = data.getBooleanExtra("isOperaReply", false);
                if (isOperaReply) {
                    // A missing count defaults to 0, so a flag sent without its count sets the
                    // shown value to 0.
                    int replyCount = data.getIntExtra("replyCount", 0);
                    selected.commentCount = replyCount;
                }
                boolean isOperaPraise = data.getBooleanExtra("isOperaPraise", false);
                if (isOperaPraise) {
                    int praiseCount = data.getIntExtra("praiseCount", 0);
                    selected.praiseCount = praiseCount;
                }
                // The row is redrawn only when some count changed. For example, isOperaPraise true
                // with praiseCount 7 sets praiseCount to 7 and refreshes that row, while neither
                // flag leaves it untouched.
                if(isOperaReply||isOperaPraise){
                    commentAdapter.refreshItem(clickedPosition);
                }
                break;
            default:
                break;
        }
    }





    private CommonIconDialog deleteDialog;

    private void showDeleteDialog() {
        // The dialog is built once and reused on later taps; commentId and clickedPosition carry
        // which review the confirm applies to.
        if (deleteDialog == null) {
            deleteDialog = new CommonIconDialog(activity) {

                @Override
                public void onRightClick() {
                    super.onRightClick();
                    // super.onRightClick runs first, then the delete request is sent for the
                    // stored commentId.
                    deleteComment();
                }
            };
            deleteDialog.setIconType(3);
            deleteDialog.setLayoutMode(3);
            deleteDialog.setTitle("确定删除该影评?");
            deleteDialog.setLeftText("取消");
            deleteDialog.setRightText("确定");
        }
        deleteDialog.show();

    }



    /**
     * 删除影评
     */
    LoginCallback deleteCallback=new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            ApiResponse result = (ApiResponse) response;
            handleResponse(result);
        }
        public void handleResponse(final ApiResponse result) {

            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                // On success the row at clickedPosition is removed locally rather than reloading
                // the list; on failure showErrorMessage reports and the row stays.
                commentAdapter.removeItem(clickedPosition);
            }
        }
    };
    private void deleteComment(){

        getContentApi().deleteReview(commentId, deleteCallback);
    }


    /**
     * 加载影评列表
     */
    ReviewCallback listCallback=new ReviewCallback() {
        @Override
        public void onResponse(Object response) {
            ListResult<Review> result = (ListResult<Review>) response;
            handleResponse(result);
        }

        @Override
        public String getMovieId() {
            // Supplies the movie id the list request is scoped to, so setMovieId must be called
            // before any load.
            return movieId;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // A failed request falls back to refreshPage instead of handleResponse.
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Runs after both success and error, stopping the pull-to-refresh indicator and
            // closing the loading dialog either way.
            setRefreshing(false);
            getLoadingDialog().dismiss();
        }

        public void handleResponse(final ListResult<Review> result) {

            ResultUtils.showErrorMessage(activity, result);

            boolean succ = ResultUtils.isSuccess(result);
            if (succ) {
                setTotalCount(result.page);
                // succ is replaced by whether the adapter can load more, and that value ends up in
                // setHasMore below; a failed result keeps succ false, so paging stops.
                succ = commentAdapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {

                    setEmptyVisible(false);
                    commentAdapter.setItemsOrAppend(result.items, hasMore());

                }else if (commentAdapter.getItemCount() == 0 || !hasMore()) {
                    // An empty page shows the empty view and clears the adapter only when nothing
                    // is listed yet or no pages remain; an empty page while more remain keeps the
                    // current rows.
                    setEmptyVisible(true);
                    commentAdapter.setItems(null);
                }
            }

            endLoading();
            commentAdapter.setHasMore(succ);
            // True only for the cache-backed first load, so one network reload follows it.
            if (useCache) {
                loadComments(false);
            }
        }
    };
    private void loadComments(boolean fromCache) {
        // Stores the source so handleResponse knows whether to chain a network load.
        useCache = fromCache;
        getContentApi().getUserReviewList(fromCache, getCurrentPage(), movieId, listCallback);
    }
}
