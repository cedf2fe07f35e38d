/*
 * Base class for list screens, built on a RecyclerView with optional swipe-to-refresh, endless
 * scrolling, a toolbar and an empty-state label. SwipeRefreshController and
 * EndlessScrollController are created in onCreate and wired to the views in initView2. Paging
 * works from currentPage and totalCount at 20 items a page. A single in-flight flag, held in
 * loadingCount, stops a new page load or refresh while another is running. Subclasses supply the
 * adapter, loadData for the first page and onLoadPage for later pages, and they clear the flag
 * with endLoading or refreshPage.
 */
package com.android.zenvoria.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.refresh.EndlessScrollController;
import com.android.zenvoria.refresh.SwipeRefreshController;
import com.android.zenvoria.utils.RecyclerUtils;
import com.android.zenvoria.utils.ViewVisibilityUtils;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.SwipeRefreshColorLayout;
import com.bratevel.image.ImageLoader;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseListFragment extends BaseNetFragment implements
        EndlessScrollController.PagingCallback, SwipeRefreshController.RefreshListener {

    public static final int PAGE_SIZE_DEFAULT = 3000;

    private SwipeRefreshController pageLoader;

    private EndlessScrollController fragmentHelper;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controllers are built here, before initView2 calls pageLoader.init and
        // fragmentHelper.attach on them.
        pageLoader = new SwipeRefreshController(this);
        fragmentHelper = new EndlessScrollController(this);
        initLoadingCount();
    }

    protected BaseToolbarLinearLayout toolbarLayout;

    protected RecyclerView recyclerView;

    protected LinearLayoutManager layoutManager;

    /**
     * Used as an on/off flag. beginLoading raises it only from 0 and endLoading lowers it only
     * from above 0, so it only ever holds 0 or 1.
     */
    private AtomicInteger loadingCount;

    private TextView emptyView;

    private String lastKeyword;

    private int currentPage = 1;

    private int totalCount;

    @Override
    public void initView2() {
        if (hasToolbar()) {
            toolbarLayout = findView(getRootViewId());
        }
        if (hasEmptyView()) {
            emptyView = findView(R.id.dialog_search_tv_no_data);
            // The label is set to the no-data text and kept hidden. setEmptyVisible shows it
            // later.
            ViewVisibilityUtils.hideType1View(activity, emptyView);
            emptyView.setText(activity.getResources().getString(R.string.no_data));
            emptyView.setVisibility(View.GONE);
        }
        recyclerView = findView(getRecyclerViewId());
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // When hasPadding returns true, RecyclerUtils.disableChangeAnimation is applied to the
        // list.
        if (hasPadding()) {
            RecyclerUtils.disableChangeAnimation(recyclerView);
        }
        // The layout manager is set before the adapter. createLayoutManager also stores it in the
        // layoutManager field.
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
        ImageLoader.addScrollListener(recyclerView);
        if (isRefreshable()) {
            // Skipped when isRefreshable returns false, in which case the swipe layout id is not
            // used.
            pageLoader.init(rootView, getSwipeLayoutId());
        }
        fragmentHelper.attach(recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initLoadingCount() {
        loadingCount = new AtomicInteger(0);
    }

    protected void disableOverScroll() {
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    protected void hideToolbarLoading() {
        if (toolbarLayout != null) {
            toolbarLayout.removeToolbar();
        }
    }

    protected LinearLayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(activity);
        return layoutManager;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected boolean hasToolbar() {
        return true;
    }

    protected boolean hasPadding() {
        return false;
    }

    protected boolean hasEmptyView(){
        return false;
    }

    protected boolean isRefreshable() {
        return true;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_list_with_toolbar;
    }

    @IdRes
    protected int getRootViewId() {
        return R.id.fragment_list_rootView;
    }

    @IdRes
    protected int getRecyclerViewId() {
        return R.id.fragment_list_recyclerView;
    }

    @IdRes
    protected int getSwipeLayoutId() {
        return R.id.fragment_list_swipe_layout;
    }

    protected void setEmptyText(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
        }
    }

    protected TextView getEmptyView() {
        return emptyView;
    }

    public void smoothScrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setEmptyVisible(boolean isShown) {
        if (emptyView != null) {
            ViewVisibilityUtils.setViewShown(isShown, emptyView);
        }
    }

    protected String getLastKeyword() {
        return lastKeyword;
    }

    protected void setLastKeyword(String lastKeyword) {
        this.lastKeyword = lastKeyword;
    }

    protected boolean hasMorePages() {
        // Assumes 20 items a page. For example, with totalCount 45, page 2 gives 40 < 45 so more
        // pages remain, while page 3 gives 60, which is not below 45, so none do.
        return (currentPage * 20) < totalCount;
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    protected void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    protected void resetPage() {
        currentPage = 1;
    }

    protected int getTotalCount() {
        return totalCount;
    }

    protected void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    protected void setListPadding() {
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.fragment_padding), 0, 0);
    }


    public abstract void loadData();

    public abstract void onLoadPage(int nextPage);


    @Override
    public void loadPage(int nextPage) {
        // Nothing happens when no pages remain, when a load is already flagged or when a refresh
        // is showing. currentPage only moves forward once the load really starts.
        if (canLoadMore()) {
            currentPage = nextPage;
            // The flag stays raised until the subclass calls endLoading or refreshPage. Until
            // then, canLoadMore stays false and later loadPage calls do nothing.
            beginLoading();
            onLoadPage(nextPage);
        }
    }

    protected boolean canLoadMore() {
        return hasMorePages() && !hasMore() && !isRefreshing();
    }

    @Override
    public boolean hasMore() {
        // Guards a call made before onCreate has created the counter.
        if (loadingCount == null) {
            initLoadingCount();
        }
        return loadingCount.get() > 0;
    }

    protected void beginLoading() {
        if (!hasMore()) {
            loadingCount.getAndIncrement();
        }
    }

    protected void endLoading() {
        if (hasMore()) {
            loadingCount.decrementAndGet();
        }
    }

    protected void refreshPage() {
        endLoading();
        // Clears the in-flight flag and then detaches the endless-scroll controller from the list.
        fragmentHelper.detach();
    }

    @Override
    public void onRefresh2() {
        loadNextPageIfIdle();
    }

    protected void loadNextPageIfIdle() {
        // Only when no load is flagged does this reset to page 1 and reload from scratch through
        // loadData; otherwise the refresh is dropped.
        if (!hasMore()) {
            resetPage();
            loadData();
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        pageLoader.setRefreshing(isRefreshing);
    }

    public void setBackListener(SwipeRefreshColorLayout.RefreshCallback callback) {
        pageLoader.setColorListener(callback);
    }

    public void setRefreshEnabled(boolean enabled) {
        pageLoader.setRefreshEnabled(enabled);
    }

    public boolean isRefreshing() {
        return pageLoader.isRefreshing();
    }
}
