/*
 * Shows one movie's details above a paged list of its reviews, which can be filtered by a tag bar,
 * inside a drag-to-top scroll container. On first load the detail is fetched from the cache with
 * getData. Its callback then sees isLoadingDetail set and repeats the fetch as a network POST,
 * while later reloads go straight to the POST. Reviews are requested by the current page and
 * selectedTagIndex through movieCallback, which updates paging state and the adapter.
 * commentPosition and deleteCommentId are written when a row is clicked or marked for deletion and
 * read later by the dialog, onActivityResult and commentsCallback. movieId comes only from
 * setMovieId, so it should be set before initData sends the first requests.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.MovieDetailCommentAdapter;
import com.android.zenvoria.banner.BannerRatios;
import com.android.zenvoria.banner.BannerViewAd;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.AdInfo;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Movie;
import com.android.zenvoria.model.MovieResponse;
import com.android.zenvoria.model.Review;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ReviewCallback;
import com.android.zenvoria.net.callback.ShareCallback;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.DragTopScrollView;
import com.android.zenvoria.view.MovieCommentsFlowLayout;
import com.android.zenvoria.view.StarRatingView;
import com.lcodecore.extextview.ExpandTextView;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.packet.MovieDetailsRequest;
import com.zenvoria.api.query.MovieDetailsQuery;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 电影详情
 */
public class MovieDetailFragment extends BaseListFragment implements IntegralListView.IntegralListListener{
    /**
     * Request code for the comment-detail screen. onActivityResult reads that screen's extras to
     * remove or patch the row at commentPosition.
     */
    private final static int REQUEST_REPLY_DETAIL = 14;
    /**
     * Used as the request code for the publish-comment screen opened from bottomText.
     * onActivityResult answers a RESULT_OK for it with loadNextPageIfIdle.
     */
    private final static int REQUEST_DELETE_COMMENT = 15;
    private DragTopScrollView dragTopScrollView;
    private BannerViewAd bannerView;
    private StarRatingView ratingView;
    private TextView nameText, commentsCountText;
    private ExpandTextView expandText;
    private TextView bottomText;
    private MovieCommentsFlowLayout tagFlowLayout;
    private MovieDetailCommentAdapter commentAdapter;
    private String movieId;
    private CommonIconDialog deleteDialog;
    /**
     * selectedTagIndex is sent as the filter argument of getReviewList and indexes the five tags
     * built in bindMovie, starting at 0 ("全部"). commentPosition is the adapter position of the row
     * last clicked or marked for deletion.
     */
    private int selectedTagIndex, commentPosition;
    private String deleteCommentId;
    private List<String> tagTitles;
    /**
     * True only during the cache pass of loadMovieDetail. handleDetail checks it to follow up with
     * the network request.
     */
    private boolean isLoadingDetail;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.fragment_movie_detail, group, false);
    }

    @Override
    public String getBaseUrl() {
        // No base URL or API path is supplied here, and the requests are issued explicitly by
        // loadComments and loadMovieDetail.
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean hasData, String errorMessage) {

    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    @Override
    public void initView2() {
        setTitle("影片详情",true);
        super.initView2();
        dragTopScrollView = (DragTopScrollView) findView(R.id.fg_movie_detail_DragTopScrollView);
        // The fragment itself is the IntegralListListener passed in here, so the container gets
        // the recycler view from getScrollableView.
        dragTopScrollView.setCurrentScrollableContainer(this);
        dragTopScrollView.setInitBottomHeight(true);

        bannerView = (BannerViewAd) findView(R.id.fg_movie_detail_banner);
        bannerView.setLayoutParamsMode(BannerRatios.getRatio1());
        bannerView.setOnBannerClickListener(new BannerViewAd.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, AdInfo adInfo) {
                // The preview opens only when the banner holds media, and the clicked position is
                // passed as the starting index.
                if (CollectionUtils.isNotEmpty(bannerView.getMediasList())) {
                    ActivityNavigator.openImagePreview(activity, bannerView.getMediasList(), position);
                }
            }
        });
        ratingView = (StarRatingView) findView(R.id.fg_movie_detail_RatingView);
        nameText = (TextView) findView(R.id.fg_movie_detail_tv_name);
        commentsCountText = (TextView) findView(R.id.fg_movie_detail_tv_comments_counts);
        expandText = (ExpandTextView) findView(R.id.fg_movie_detail_tv_expandView);
        bottomText = (TextView) findView(R.id.fg_movie_detail_tv_bottom);
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen opens only when requireLogin returns false. Its result comes
                // back under REQUEST_DELETE_COMMENT.
                if (!DisplayUtils.requireLogin(activity)) {
                    ActivityNavigator.openPublishMovieComment(activity, movieId, REQUEST_DELETE_COMMENT);
                }
            }
        });
        tagFlowLayout = (MovieCommentsFlowLayout) findView(R.id.fg_movie_detail_flowLayout);
        tagFlowLayout.setOnTagSelectListener(new MovieCommentsFlowLayout.OnTagSelectListener() {
            @Override
            public void onTagSelect(TextView textView, int i) {
                Logger.info("str: " + textView.getText().toString() + "---> pos: " + i);
                // Changing the tag restarts paging with the new filter. The index is stored, a
                // loading dialog is shown (movieCallback.onAfter dismisses it), and the page is
                // reset before loadComments asks for the first page.
                selectedTagIndex = i;
                getLoadingDialog().show();
                resetPage();
                refreshPage();
                loadComments();
            }
        });

    }

    @Override
    public void initData() {
        // First load reads the detail from the cache, and that callback chains the network load.
        // Comments are requested at the same time, independent of the detail.
        loadMovieDetail(true);
        loadComments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delete dialog is created lazily and may not exist. When it does, it is released and
        // the reference dropped.
        if (deleteDialog != null) {
            deleteDialog.release();
            deleteDialog = null;
        }
    }

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    @Override
    protected int getSwipeLayoutId() {
        return R.id.fg_movie_detail_swipeLayout;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fg_movie_detail_recyclerView;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is kept in a field because onActivityResult and both callbacks remove, patch
        // and refill its rows directly.
        commentAdapter = new MovieDetailCommentAdapter(activity);
        commentAdapter.setOnItemClickListener(replyListener);
        return commentAdapter;
    }

    @Override
    public void loadData() {
        // Unlike initData, this skips the cache and requests the detail from the network, then
        // reloads comments for the current page and tag.
        loadMovieDetail(false);
        loadComments();
    }

    @Override
    public void onLoadPage(int currentPageIndex) {
        // The page argument is unused, because loadComments reads the page from getCurrentPage.
        loadComments();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Both actions store the row position first, because the result arrives later (from another
     * screen or the dialog) and is applied at commentPosition.
     */
    MovieDetailCommentAdapter.OnCommentActionListener replyListener = new MovieDetailCommentAdapter.OnCommentActionListener() {
        @Override
        public void onItemClick(Review review, int position) {
            commentPosition = position;
            ActivityNavigator.openMovieCommentDetail(activity, review, REQUEST_REPLY_DETAIL);
        }

        @Override
        public void onDeleteClick(String id, int position) {
            commentPosition = position;
            deleteCommentId = id;
            showDeleteDialog();
        }
    };

    private void showDeleteDialog() {
        // The dialog is built once and reused. Its right button ("确定") runs deleteComment for
        // whatever deleteCommentId holds at that moment.
        if (deleteDialog == null) {
            deleteDialog = new CommonIconDialog(activity) {
                @Override
                public void onRightClick() {
                    super.onRightClick();
                    deleteComment();
                }
            };
            deleteDialog.setIconType(3);
            deleteDialog.setLayoutMode(3);
            deleteDialog.setTitle("确定删除该评价?");
            deleteDialog.setLeftText("取消");
            deleteDialog.setRightText("确定");
        }
        deleteDialog.show();
    }

    private void deleteComment(){
        // Deletes the id stored by onDeleteClick. commentsCallback handles the response and
        // removes the row at commentPosition.
        getContentApi().deleteReview(deleteCommentId, commentsCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_DELETE_COMMENT://发表评论成功后
                loadNextPageIfIdle();
                break;
            case REQUEST_REPLY_DETAIL://详情返回
                if (data != null) {
                    boolean isDeleteComment = data.getBooleanExtra("isDeleteComment", false);
                    if (isDeleteComment) {
                        // When the detail screen reports a deletion, the detail is reloaded so the
                        // counts and tag labels change. The row is removed, and the container
                        // scrolls to the top and recomputes its bottom height.
                        loadMovieDetail(false);
                        commentAdapter.removeItem(commentPosition);
                        dragTopScrollView.scrollToTop();
                        dragTopScrollView.setBottomHeight();
                    } else {
                        // Otherwise the row's counts are patched in place. For example, extras
                        // isOperaReply=true and replyCount=4 set commentCount to 4 and redraw the
                        // row. With neither flag set, nothing is redrawn. A null review, such as
                        // when the position is no longer valid, is skipped.
                        Review review = (Review) commentAdapter.getItem(commentPosition);
                        if (review != null) {
                            boolean isOperaReply = data.getBooleanExtra("isOperaReply", false);
                            if (isOperaReply) {
                                int replyCount = data.getIntExtra("replyCount", 0);
                                review.commentCount = replyCount;
                            }
                            boolean isOperaPraise = data.getBooleanExtra("isOperaPraise", false);
                            if (isOperaPraise) {
                                int praiseCount = data.getIntExtra("praiseCount", 0);
                                review.praiseCount = praiseCount;
                            }
                            if (isOperaReply || isOperaPraise) {
                                commentAdapter.refreshItem(commentPosition);
                            }
                        }
                    }
                }
                break;
        }
    }

    private void loadComments() {
        // Sends the base list's current page, the selected tag index and movieId. movieCallback
        // applies the result.
        getContentApi().getReviewList(getCurrentPage(), selectedTagIndex, movieId, movieCallback);
    }

    LoginCallback commentsCallback = new LoginCallback() {
        @Override
        public void onResponse(Object object) {
            handleResult((ApiResponse) object);
        }

        // The error message helper is called for every response. Only on success is the detail
        // reloaded from the network, since its counts change, and the row at commentPosition
        // removed.
        public void handleResult(ApiResponse objectApiResponse) {
            ResultUtils.showErrorMessage(activity, objectApiResponse);
            if (ResultUtils.isSuccess(objectApiResponse)) {
                loadMovieDetail(false);
                commentAdapter.removeItem(commentPosition);
            }
        }
    };

    private void bindMovie(Movie object) {
        if (object != null) {
            bannerView.setData(object.images);
            nameText.setText(object.name);
            ratingView.setRate(object.starLevel);
            commentsCountText.setText(FormatUtils.formatCommentCount(object.reviewCount));
            expandText.setText(object.content);
            final String content = object.content;
            // The text is set now and again after 500 ms. content is copied to a final local so
            // the delayed task writes this movie's text even if object is no longer reachable.
            expandText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandText.setText(content);
                }
            }, 500);

            // The tag list is reused and refilled on every bind, always with five labels in the
            // same order, so selectedTagIndex keeps pointing at the same category. Counts of zero
            // or below show as 0, for example goodReviewCount -3 gives "好评0".
            if (tagTitles == null) {
                tagTitles = new ArrayList<>();
            }
            if (CollectionUtils.isNotEmpty(tagTitles)) {
                tagTitles.clear();
            }
            tagTitles.add("全部");
            tagTitles.add("好评" + (object.goodReviewCount <= 0 ? 0 : object.goodReviewCount));
            tagTitles.add("中评" + (object.middleReviewCount <= 0 ? 0 : object.middleReviewCount));
            tagTitles.add("差评" + (object.badReviewCount <= 0 ? 0 : object.badReviewCount));
            tagTitles.add("图片" + (object.imageReviewCount <= 0 ? 0 : object.imageReviewCount));
            tagFlowLayout.setData(tagTitles);
        }
    }

    private void loadMovieDetail(boolean useCache) {
        // The cache pass uses a GET on the movie-details URL. The network pass builds a
        // MovieDetailsRequest whose query carries movieId and posts it with user-built parameters.
        // Both report to detailCallback.
        isLoadingDetail = useCache;
        if (useCache) {
            getData(UrlBuilder.movieDetailsUrl(movieId), detailCallback);
        } else {
            MovieDetailsRequest request = new MovieDetailsRequest();
            MovieDetailsQuery query = new MovieDetailsQuery();
            query.id = movieId;
            request.setQuery(query);
            postData(getUserInfo().buildRequest(request,getUserInfo().buildMovieDetailsParams(query)), detailCallback);
        }
    }

    ReviewCallback movieCallback = new ReviewCallback() {
        @Override
        public void onResponse(Object object) {
            handleReviews((ListResult) object);
        }

        @Override
        public void onError(Call call, final Exception e) {
            super.onError(call, e);
            // After a failed page request refreshPage is called, the same call the tag handler
            // makes before reloading.
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Runs after each review request, which also dismisses the dialog shown on tag
            // selection.
            getLoadingDialog().dismiss();
        }

        @Override
        public String getMovieId() {
            return null;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        // Always ends loading and sets the adapter's has-more state, which is false on failure. On
        // success, paging totals come from page. A non-empty page replaces or appends rows. An
        // empty page clears the list and shows the empty view, but only when the adapter is
        // already empty or no more pages remain.
        public void handleReviews(ListResult<Review> objectListResult) {
            ResultUtils.showErrorMessage(activity, objectListResult);
            final boolean more;
            if (ResultUtils.isSuccess(objectListResult)) {
                setTotalCount(objectListResult.page);
                more = commentAdapter.isLoadable(hasMorePages(), objectListResult.items);
                dragTopScrollView.setBottomHeight();
                if (CollectionUtils.isNotEmpty(objectListResult.items)) {
                    setEmptyVisible(false);
                    commentAdapter.setItemsOrAppend(objectListResult.items, hasMore());
                } else if (commentAdapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    commentAdapter.setItems((List) null);
                }
            } else {
                more = false;
            }
            endLoading();
            commentAdapter.setHasMore(more);
        }
    };

    ShareCallback detailCallback = new ShareCallback() {
        @Override
        public void onResponse(Object object) {
            handleDetail((MovieResponse) object);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the swipe spinner once a detail request finishes, whichever pass it was.
            setRefreshing(false);
        }

        @Override
        public String getShareId() {
            return movieId;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        // Binds the movie only on success. The cache pass triggers the network pass even when it
        // failed. That second call sets isLoadingDetail to false, so the chain stops after one
        // repeat.
        public void handleDetail(MovieResponse movieResponse) {
            ResultUtils.showErrorMessage(activity, movieResponse);
            if (ResultUtils.isSuccess(movieResponse)) {
                bindMovie(movieResponse.movie);
            }
            if (isLoadingDetail) {
                loadMovieDetail(false);
            }
        }
    };

}
