/*
 * Builds a movie home page made of a banner, a hot/upcoming movie grid switched by tabs, a
 * box-office ranking list and a sign-in button. loadAll fires four independent requests (banner,
 * hot, upcoming, rankings), each with its own callback and isLoading flag. A cache pass leaves its
 * flag set, so its callback repeats the request without cache. Hot and upcoming results are kept
 * in fields, so switching tabs swaps the grid's items without a request, and currentTab decides
 * which callback may write to the grid. Sign-in state is read from UserPrefs at start, on
 * refreshAll and on a local broadcast whose receiver is registered in afterAttach and unregistered
 * in onDestroy.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.MovieRankingAdapter;
import com.android.zenvoria.adapter.MovieReleaseAdapter;
import com.android.zenvoria.banner.BannerRatios;
import com.android.zenvoria.banner.BannerViewAd;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.AdList;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Statistics;
import com.android.zenvoria.net.callback.IdBeanCallback;
import com.android.zenvoria.net.callback.MovieCallback;
import com.android.zenvoria.net.callback.RankingCallback;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.DragTopNestScrollView;
import com.android.zenvoria.view.SwipeRefreshColorLayout;
import com.android.zenvoria.view.TabTitleItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ScreenUtils;
import com.zenvoria.api.packet.MovieRankingListRequest;
import com.zenvoria.api.query.MovieRankingListQuery;

import java.util.ArrayList;
import java.util.List;

public class MovieNewsFragment extends BaseNetFragment implements SwipeRefreshLayout.OnRefreshListener {
    private DragTopNestScrollView dragTopScrollView;
    private SwipeRefreshColorLayout swipeLayout;
    private CommonTabLayout movieTabLayout, boardsTabLayout;
    private BannerViewAd bannerView;
    private TextView signButton;
    private RecyclerView movieRecyclerView;
    private MovieReleaseAdapter movieAdapter;
    private RecyclerView boardsRecyclerView;
    private MovieRankingAdapter boardsAdapter;
    private int itemSpacing;
    private List<Article> hotMovies, comingMovies;
    /**
     * 1 means the hot tab and 2 the upcoming tab, that is the tab index plus 1. These are the same
     * numbers passed to getMovieList for each list.
     */
    private int currentTab = 1;
    /**
     * Each flag is true only while its request is a cache pass. Its callback then repeats the
     * request from the network, which clears the flag.
     */
    private boolean isLoadingHot,isLoadingComing,isLoadingBoards,isLoadingBanner;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.fragment_movie_news, group, false);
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
    public void onNetResult(boolean hasData, String errorMessage) {

    }

    @Override
    public void initView2() {
        // The same spacing is used horizontally and vertically in the movie grid's decoration.
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.fragment_padding);
        swipeLayout = (SwipeRefreshColorLayout) findView(R.id.fg_movie_news_swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        // Moves the refresh indicator down: it starts at twice 25dp and ends at 100dp, both
        // converted to pixels.
        swipeLayout.setProgressViewOffset(false, ScreenUtils.dp2px(activity,25.0F) * 2, ScreenUtils.dp2px(activity,100.0F));
        bannerView = (BannerViewAd) findView(R.id.fg_movie_news_banner);
        bannerView.setLayoutParamsMode(BannerRatios.getRatio1());

        // One list is reused: it holds the two movie tab titles first and is then cleared for the
        // single ranking tab title.
        List<String> titles = new ArrayList<>();
        movieTabLayout = (CommonTabLayout) findView(R.id.fg_movie_news_tab_movie);
        titles.add("近期热映");
        titles.add("即将上映");
        movieTabLayout.setTabData(TabTitleItem.fromTitles(titles));
        movieTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                Logger.info("i: " + i);
                // Tab index 0 maps to currentTab 1 and index 1 to 2. The grid then shows the
                // stored list, which stays null until that list's callback has succeeded.
                switch (i) {
                    case 0:
                        currentTab = 1;
                        movieAdapter.setItems(hotMovies);
                        break;
                    case 1:
                        currentTab = 2;
                        movieAdapter.setItems(comingMovies);
                        break;
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        boardsTabLayout = (CommonTabLayout) findView(R.id.fg_movie_news_tab_boards);
        titles.clear();
        titles.add("票房排行榜");
        boardsTabLayout.setTabData(TabTitleItem.fromTitles(titles));
        signButton = (TextView) findView(R.id.fg_movie_news_tv_sign);
        signButton.setOnClickListener(onClickListener);
        movieRecyclerView = (RecyclerView) findView(R.id.fg_movie_news_rv_movie);
        // With nested scrolling off, the grid does not scroll on its own inside the outer scroll
        // container.
        movieRecyclerView.setFocusable(false);
        movieRecyclerView.setNestedScrollingEnabled(false);
        cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration spaceItemDecoration = new cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration(itemSpacing, itemSpacing, true);
        movieRecyclerView.addItemDecoration(spaceItemDecoration);
        // Three movies per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        movieRecyclerView.setLayoutManager(layoutManager);
        movieAdapter = new MovieReleaseAdapter(activity);
        movieAdapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Article item = (Article) movieAdapter.getItem(position);
                if (item != null) {
                    // The article's linkUrl is passed as the movie reference to the detail screen.
                    ActivityNavigator.openMovieDetail(activity, item.linkUrl);
                }
            }
        });
        movieRecyclerView.setAdapter(movieAdapter);

        boardsRecyclerView = (RecyclerView) findView(R.id.fg_movie_news_rv_boards);
        boardsRecyclerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        boardsRecyclerView.setLayoutManager(linearLayoutManager);
        boardsRecyclerView.addOnScrollListener(new cn.easydone.swiperefreshendless.EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }

        });
        boardsAdapter = new MovieRankingAdapter(activity);
        boardsRecyclerView.setAdapter(boardsAdapter);

        dragTopScrollView = (DragTopNestScrollView) findView(R.id.fg_movie_news_DragTopScrollView);
        dragTopScrollView.setInitBottomHeight(true);
        // The ranking list is the inner scrollable view the drag-top container works with.
        dragTopScrollView.setCurrentScrollableContainer(new IntegralListView.IntegralListListener() {
            @Override
            public View getScrollableView() {
                return boardsRecyclerView;
            }
        });

    }

    @Override
    public void initData() {
        loadSignInState();
        // First load goes through the cache, and each callback then chains its network pass.
        loadAll(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterAttach.
        LocalBroadcastUtils.unregisterReceiver2(activity, signInReceiver);
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_sign_in_next_integral");
        // Listens only for the sign-in broadcast, which makes loadSignInState read the prefs
        // again.
        LocalBroadcastUtils.registerReceiver2(activity, signInReceiver, intentFilter);
    }

    @Override
    public void onRefresh() {
        // Reloads everything from the network and hides the spinner after a fixed 3 seconds,
        // whether or not the requests have finished.
        stopRefreshAfterDelay();
    }

    private void stopRefreshAfterDelay() {
        loadAll(false);
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 3000);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_movie_news_tv_sign://打卡
                    if (!DisplayUtils.requireLogin(activity)) {
                        ActivityNavigator.openUserSignIn(activity);
                    }
                    break;
            }
        }
    };

    BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is compared as "" and never matches, so only the sign-in action
            // triggers a reload.
            if ("broadcast_sign_in_next_integral".equals(intent != null ? intent.getAction() : "")) {
                loadSignInState();
            }
        }
    };

    private void loadSignInState() {
        boolean isSigned = UserPrefs.isSignedIn(activity);
        int integral = UserPrefs.getUserGetFromSign(activity);
        // The signed-in flag and the points earned from signing in come from prefs, and
        // setSignInStatus shows both on the button.
        DisplayUtils.setSignInStatus(isSigned, signButton, integral);
    }

    /**
     * Public refresh entry: sign-in state first, then a network reload of all sections with the
     * delayed spinner stop.
     */
    public void refreshAll() {
        loadSignInState();
        stopRefreshAfterDelay();
    }

    private void loadAll(boolean useCache) {
        loadBanner(useCache);
        loadLists(useCache);
        loadBoards(useCache);
    }

    IdBeanCallback bannerCallback = new IdBeanCallback() {
        @Override
        public void onResponse(Object object) {
            handleBanner((AdList) object);
        }

        @Override
        public int getId() {
            // The same id 1 is passed to requestAdList in loadBanner.
            return 1;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        public void handleBanner(AdList objectAdList) {
            // A successful but empty result clears the banner with null. A failed result leaves
            // the previous banner in place.
            if (ResultUtils.isSuccess(objectAdList)) {
                if (CollectionUtils.isNotEmpty(objectAdList.items)) {
                    bannerView.setData(objectAdList.items);
                }else{
                    bannerView.setData(null);
                }
            }
            if (isLoadingBanner) {
                loadBanner(false);
            }
        }
    };

    private void loadBanner(boolean useCache) {
        isLoadingBanner = useCache;
        getContentApi().requestAdList(useCache, 1, bannerCallback);
    }

    private boolean isHotTab() {
        return currentTab == 1;
    }

    private void loadLists(boolean useCache) {
        loadHotMovies(useCache);
        loadComingMovies(useCache);
    }

    MovieCallback hotCallback = new MovieCallback() {
        @Override
        public void onResponse(Object object) {
            handleHot((ListResult) object);
        }

        @Override
        public int getCityId() {
            return 1;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        public void handleHot(ListResult<Article> objectListResult) {
            if (ResultUtils.isSuccess(objectListResult)) {
                // Stored even when the other tab is showing, so a later tab switch shows it.
                hotMovies = objectListResult.items;
                if (isHotTab()) {
                    movieAdapter.setItems(objectListResult.items);
                }
            }
            if (isLoadingHot) {
                loadHotMovies(false);
            }
        }
    };

    private void loadHotMovies(boolean useCache) {
        isLoadingHot = useCache;
        getContentApi().getMovieList(useCache, 1, hotCallback);
    }

    MovieCallback comingCallback = new MovieCallback() {
        @Override
        public void onResponse(Object object) {
            handleComing((ListResult) object);
        }

        @Override
        public int getCityId() {
            return 2;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        public void handleComing(ListResult<Article> objectListResult) {
            if (ResultUtils.isSuccess(objectListResult)) {
                comingMovies = objectListResult.items;
                // Writes to the grid only when the upcoming tab is the current one.
                if (!isHotTab()) {
                    movieAdapter.setItems(objectListResult.items);
                }
            }
            if (isLoadingComing) {
                loadComingMovies(false);
            }
        }
    };

    private void loadComingMovies(boolean useCache) {
        isLoadingComing = useCache;
        getContentApi().getMovieList(useCache, 2, comingCallback);
    }

    RankingCallback boardsCallback = new RankingCallback() {
        @Override
        public void onResponse(Object object) {
            handleBoards((ListResult) object);
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        public void handleBoards(ListResult<Statistics> objectListResult) {
            if (ResultUtils.isSuccess(objectListResult)) {
                // The container's bottom height is recomputed before the new ranking rows are set.
                // Failed results leave the old rows.
                dragTopScrollView.setBottomHeight();
                boardsAdapter.setItems(objectListResult.items);
            }
            if (isLoadingBoards) {
                loadBoards(false);
            }
        }
    };

    private void loadBoards(boolean useCache) {
        isLoadingBoards = useCache;
        // The cache pass is a GET on the ranking URL. The network pass posts a
        // MovieRankingListRequest with an empty query and user-built parameters.
        if (useCache) {
            getData(UrlBuilder.movieRankingListUrl(), boardsCallback);
        } else {
            MovieRankingListRequest request = new MovieRankingListRequest();
            MovieRankingListQuery query = new MovieRankingListQuery();
            request.setQuery(query);
            postData(getUserInfo().buildRequest(request,getUserInfo().buildMovieRankingParams(query)), boardsCallback);
        }
    }
}
