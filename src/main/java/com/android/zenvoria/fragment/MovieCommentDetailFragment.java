/*
 * Shows one review in a header view above two child list fragments, replies and praises, which
 * share one container and are switched by a two-tab layout inside a swipe-refresh and drag-to-top
 * scroll view. Header clicks, the bottom bar and reply-list callbacks first pass a login check,
 * then start requests whose LoginCallback fields update the header, reload or trim the lists, and
 * set change flags. The fields deleteMode, commentId, commentPosition, replyToUserId and
 * pendingPraise carry the target of an action from the click to its callback. initView2 must run
 * before initData, which binds the header, adds both lists and builds the tab entries that the
 * count listeners later rename.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.dialog.CommentInputDialog;
import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.listener.IntCallback;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Review;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.DragTopScrollView;
import com.android.zenvoria.view.MovieDetailCommentItemLayout;
import com.android.zenvoria.view.SwipeRefreshColorLayout;
import com.android.zenvoria.view.TabTitleItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zenvoria.api.packet.CommentSubmitRequest;
import com.zenvoria.api.packet.CommentUpdateRequest;
import com.zenvoria.api.query.CommentSubmitQuery;
import com.zenvoria.api.query.CommentUpdateQuery;

import java.util.ArrayList;

/**
 * 影视评论详情
 */
public class MovieCommentDetailFragment extends BaseNetFragment implements SwipeRefreshLayout.OnRefreshListener, IntegralListView.IntegralListListener {

    private SwipeRefreshColorLayout refreshLayout;
    private DragTopScrollView scrollView;
    private MovieDetailCommentItemLayout headView;
    private CommonTabLayout tabLayout;
    /**
     * Both list fragments are created lazily by their getters and added once, in initData, to the
     * same child container.
     */
    private CommentReplyListFragment replyListFragment;
    private CommentPraiseListFragment praiseListFragment;
    private View bottomView;

    private ArrayList<CustomTabEntity> tabEntities;
    private Review comment;
    /**
     * Tracks the visible tab; getScrollableView reads it to tell the scroll view which list is
     * active.
     */
    private boolean showReplies = true;    //是否加载评论 (true:评论, false:点赞)

    /**
     * Set only after a successful reply or praise request; onBackClick turns them into result
     * extras.
     */
    private boolean replyChanged, praiseChanged;
    /**
     * True means the confirm dialog deletes the review itself; false means it deletes the reply
     * chosen in the reply list.
     */
    private boolean deleteMode;     //删除时标记操作的评论还是回复
    /**
     * Stored before the praise request so praiseCallback applies the same value to the header once
     * the server succeeds.
     */
    private boolean pendingPraise;  //本次操作为点赞还是取消赞
    /**
     * Position and id of the reply chosen for deletion; replyToUserId stays null when a reply
     * targets the review itself.
     */
    private int commentPosition;
    private String commentId, replyToUserId;
    /**
     * Copied from the shown review in initView2 and used by every request and by both list
     * fragments.
     */
    private String reviewId;


    /**
     * Dialogs are built on first use and released in onDestroy.
     */
    private CommentInputDialog inputDialog;
    private CommonIconDialog confirmDialog;
    private DelayedLoadingDialog successToast;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup contentView) {
        return inflater.inflate(R.layout.fragment_movie_comment_detail, contentView, false);
    }

    /**
     * Left empty because each request passes its own LoginCallback.
     */
    @Override
    public void onNetResult(boolean isSuccess, String errorMessage) {

    }

    @Override
    public void initView2() {
        setTitle("评论详情", true);

        // Falls back to an empty Review when none was stored, so the header can still bind and the
        // handlers can read its fields.
        comment = AppState.shownReview;
        if (comment == null) {
            comment = new Review();
        }
        reviewId = comment.id;
        headView = (MovieDetailCommentItemLayout) findView(R.id.fg_movie_comment_detail_headView);
        headView.setLineVisible(false);
        headView.getUserIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像
                if (comment != null && comment.user != null) {
                    ActivityNavigator.openUserInfo(activity, comment.user.userId);
                }
            }
        });

        // Setting deleteMode before the dialog opens makes its confirm button delete the whole
        // review.
        headView.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                if(!DisplayUtils.requireLogin(activity)){
                    deleteMode = true;
                    showDeleteDialog();
                }
            }
        });

        // Sends the opposite of the current isPraised; the stored flag changes only when
        // praiseCallback sees success.
        headView.getPariseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if (!DisplayUtils.requireLogin(activity)) {
                    sendPraise(!comment.isPraised);
                }
            }
        });

        refreshLayout = (SwipeRefreshColorLayout) findView(R.id.fg_movie_comment_detail_swipeLayout);
        refreshLayout.setOnRefreshListener(this);

        scrollView = (DragTopScrollView) findView(R.id.fg_movie_comment_detail_DragTopScrollView);
        //关联当前的活动ListFragment
        scrollView.setCurrentScrollableContainer(this);
        scrollView.setInitBottomHeight(true);

        tabLayout = (CommonTabLayout) findView(R.id.fg_movie_comment_detail_tabLayout);
        tabLayout.setOnTabSelectListener(tabSelectListener);

        bottomView = findView(R.id.fg_movie_comment_detail_tv_bottom);
        bottomView.setOnClickListener(bottomClickListener);
    }

    /**
     * Praise list is added before the reply list, both into the same container; switchTab(true)
     * then hides praises and shows replies. buildTabs fills tabEntities, which the count listeners
     * index at 0 and 1.
     */
    @Override
    public void initData() {
        //先加载点赞列表
        addFragment(getPraiseListFragment());
        addFragment(getReplyListFragment());
        switchTab(true);

        headView.bind(comment, 0);
        tabLayout.setTabData(buildTabs());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.release();
            confirmDialog = null;
        }

        if (successToast != null) {
            successToast.dismiss();
            successToast = null;
        }

        if (inputDialog != null) {
            inputDialog.release();
            inputDialog = null;
        }
    }

    /**
     * Both lists reload on a pull; the spinner is stopped by a fixed 3000 ms delay rather than
     * when loading finishes.
     */
    @Override
    public void onRefresh() {
        getReplyListFragment().refreshList();
        getPraiseListFragment().refreshList();

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public View getScrollableView() {
        return showReplies ? getReplyListFragment().getRecyclerView() : getPraiseListFragment().getRecyclerView();
    }

    /**
     * Sets a result only when something changed; for example, after one reply is posted to a list
     * that then holds 5 items, the intent carries isOperaReply=true and replyCount=5.
     */
    @Override
    public void onBackClick() {
        if(replyChanged || praiseChanged){
            Intent intent = new Intent();
            if(replyChanged){
                intent.putExtra("isOperaReply", true);
                intent.putExtra("replyCount", getReplyListFragment().getItemCount());
            }
            if(praiseChanged){
                intent.putExtra("isOperaPraise", true);
                intent.putExtra("praiseCount", getPraiseListFragment().getItemCount());
            }
            activity.setResult(Activity.RESULT_OK, intent);
        }
        super.onBackClick();
    }

    /**
     * Position 0 is the replies tab and 1 the praises tab, matching the order in buildTabs.
     */
    OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            switchTab(0 == position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    /**
     * Replying to the review itself clears replyToUserId, so submitReply leaves replyUserId unset,
     * and clears leftover input text.
     */
    View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_movie_comment_detail_tv_bottom:
                    //评论
                    if (!DisplayUtils.requireLogin(activity)) {
                        replyToUserId = null;
                        getInputDialog().clearInput();
                        getInputDialog().show();
                    }
                    break;
            }
        }
    };

    /**
     * On success, marks praise changed, reloads the praise list so its count listener updates the
     * tab and header, and commits pendingPraise to the model and the header icon.
     */
    LoginCallback praiseCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse result) {
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                praiseChanged = true;
                getPraiseListFragment().refreshList();
                comment.isPraised = pendingPraise;
                headView.setPraiseView(pendingPraise);
            }
        }
    };

    /**
     * deleteMode picks the branch. A deleted review sets RESULT_OK and leaves through onBackClick,
     * which replaces that result with an intent if either change flag is set. A deleted reply is
     * removed locally at commentPosition without reloading.
     */
    LoginCallback deleteCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse result) {
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                if (deleteMode) {
                    //删除评论
                    activity.setResult(Activity.RESULT_OK);
                    onBackClick();
                } else {
                    //删除回复
                    replyChanged = true;
                    getReplyListFragment().removeItem(commentPosition);
                }
            }
        }
    };

    /**
     * A posted reply reloads the reply list, flags the change for the caller, and shows the
     * success toast.
     */
    LoginCallback submitCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse result) {
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                replyChanged = true;
                getReplyListFragment().refreshList();
                showSuccessToast();
            }
        }
    };


    /**
     * 切换TabLayout
     */
    private void switchTab(boolean isFirst) {
        // showReplies is set before the fragment swap, so getScrollableView already returns the
        // list being shown.
        showReplies = isFirst;
        if (isFirst) {
            switchFragment(getReplyListFragment(), getPraiseListFragment());

        } else {
            switchFragment(getPraiseListFragment(), getReplyListFragment());
        }
    }


    /**
     * 构建TabLayout
     */
    private ArrayList<CustomTabEntity> buildTabs() {
        // Tab order here fixes the positions used by tabSelectListener and by the count listeners.
        tabEntities = new ArrayList<CustomTabEntity>();

        TabTitleItem item1 = new TabTitleItem("评论");
        tabEntities.add(item1);

        TabTitleItem item2 = new TabTitleItem("点赞");
        tabEntities.add(item2);

        return tabEntities;
    }

    /**
     * 评论点赞
     *
     * @param pending true: 点赞, false: 取消赞
     */
    private void sendPraise(boolean pending) {
        // pendingPraise is stored first because praiseCallback reads it when the response arrives.
        pendingPraise = pending;
        getContentApi().switchPraise(reviewId, pending, praiseCallback);
    }


    /**
     * One dialog is built and reused. onRightClick reads deleteMode at click time, so the same
     * instance serves both review and reply deletion, and only its title is reset on each show.
     */
    private void showDeleteDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonIconDialog(activity) {
                @Override
                public void onRightClick() {
                    super.onRightClick();

                    if (deleteMode) {
                        deleteReview();
                    } else {
                        deleteReply();
                    }
                }
            };
            confirmDialog.setIconType(3);
            confirmDialog.setLayoutMode(3);
            confirmDialog.setLeftText("取消");
            confirmDialog.setRightText("确定");
        }
        confirmDialog.setTitle(deleteMode ? "确定删除该评价?" : "确定删除该评论?");
        confirmDialog.show();
    }

    /**
     * 删除评论
     */
    private void deleteReview() {
        // Deletes the review shown in the header; deleteCallback handles it in its deleteMode
        // branch.
        getContentApi().deleteReview(reviewId, deleteCallback);
    }

    /**
     * 删除回复
     */
    private void deleteReply() {
        // Uses commentId stored by onReplyClick; the request is wrapped with the user's params and
        // answered by deleteCallback in its reply branch.
        CommentUpdateRequest request = new CommentUpdateRequest();
        CommentUpdateQuery query = new CommentUpdateQuery();
        query.action = 1;
        query.id = commentId;
        request.setQuery(query);
        postData(getUserInfo().buildRequest(request, getUserInfo().buildCommentUpdateParams(query)), deleteCallback);
    }


    /**
     * Built once and reused for every later successful post; onDismissed does nothing.
     */
    private void showSuccessToast() {
        if (successToast == null) {
            successToast = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {

                }
            };
            successToast.setProgressRange(1, 1);
            successToast.setMessage("发布成功");
        }
        successToast.show();
    }

    /**
     * The input dialog is shared by top-level replies and replies to a user; submitComment routes
     * to submitReply, which reads replyToUserId at submit time.
     */
    private CommentInputDialog getInputDialog() {
        if (inputDialog == null) {
            inputDialog = new CommentInputDialog(activity) {
                @Override
                public void submitComment(String content) {
                    submitReply(content);
                }
            };
        }
        return inputDialog;
    }

    /**
     * 提交回复
     */
    private void submitReply(String content) {
        // replyUserId is set only when replyToUserId is non-empty; for example, null or "" sends a
        // reply to the review itself.
        CommentSubmitRequest request = new CommentSubmitRequest();
        CommentSubmitQuery query = new CommentSubmitQuery();
        query.reviewId = reviewId;
        query.content = content;
        if (!TextUtils.isEmpty(replyToUserId)) {    //回复评论
            query.replyUserId = replyToUserId;
        }
        request.setQuery(query);
        postData(getUserInfo().buildRequest(request, getUserInfo().buildCommentSubmitParams(query)), submitCallback);
    }

    /**
     * Lazily builds the reply list and wires its callbacks before setting the review id.
     */
    private CommentReplyListFragment getReplyListFragment() {
        if (replyListFragment == null) {
            replyListFragment = new CommentReplyListFragment();
            replyListFragment.setCountListener(new IntCallback() {
                @Override
                public void onResult(int count) {
                    // A count of 3 renames tab 0 to "评论 (3)", re-applies the tab data so the title
                    // shows, and updates the header's comment count.
                    TabTitleItem item = (TabTitleItem) tabEntities.get(0);
                    item.setTitle("评论 (" + count + ")");
                    tabLayout.setTabData(tabEntities);

                    headView.setCommentCount(count);
                }
            });
            replyListFragment.setBackListener(new CommentReplyListFragment.OnReplyActionListener() {
                @Override
                public void onReply(String prefix, String userId) {
                    // Uses the requireLogin variant with an extra false argument; on pass it
                    // records the target user and shows that user's prefix as the input hint.
                    if (!DisplayUtils.requireLogin(activity, false)) {
                        replyToUserId = userId;
                        getInputDialog().setInputHint(prefix);
                        getInputDialog().show();
                    }

                }

                @Override
                public void onReplyClick(String replyId, int position) {
                    // Stores the reply's id and row so deleteReply and deleteCallback know what to
                    // delete, and switches the dialog to reply mode.
                    commentId = replyId;
                    commentPosition = position;
                    deleteMode = false;

                    showDeleteDialog();
                }

                @Override
                public void onDataChanged() {
                    // List content changed size, so the scroll view recomputes its layout.
                    scrollView.notifyContentChanged();
                }
            });
            replyListFragment.setCommentId(reviewId);
        }
        return replyListFragment;
    }

    /**
     * Mirrors the reply list getter for praises, with tab 1 and the header's praise count.
     */
    private CommentPraiseListFragment getPraiseListFragment() {
        if (praiseListFragment == null) {
            praiseListFragment = new CommentPraiseListFragment();
            praiseListFragment.setCountListener(new IntCallback() {
                @Override
                public void onResult(int count) {
                    // A count of 7 renames tab 1 to "点赞 (7)" and pushes the same number to the
                    // header.
                    TabTitleItem item = (TabTitleItem) tabEntities.get(1);
                    item.setTitle("点赞 (" + count + ")");
                    tabLayout.setTabData(tabEntities);

                    headView.setPraiseCount(count);
                }
            });
            praiseListFragment.setBackListener(new CommentPraiseListFragment.OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    scrollView.notifyContentChanged();
                }
            });
            praiseListFragment.setCommentId(reviewId);
        }
        return praiseListFragment;
    }


    /**
     * Hide and show run in one transaction so the two lists swap together; commitAllowingStateLoss
     * lets the commit run even after the state was saved, with the risk that it is lost on
     * restore.
     */
    private void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(hideFragment);
        transaction.show(showFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both lists are added to the same container; switchFragment later decides which is visible.
     */
    private void addFragment(Fragment addFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fg_movie_comment_detail_fl_list_content, addFragment);
        transaction.commitAllowingStateLoss();
    }

}
