/*
 * Builds the points-mall screen: a banner carousel, a rotating notice strip, a search bar that
 * shows the user's usable points, and a tabbed pager with one goods-list page per category.
 * initData starts three independent loads (tabs, banners, notices). Each load first asks for
 * cached data, and its callback then issues one uncached request. Pull-to-refresh and refreshPage
 * skip the cache and also tell every attached page to reload. All pages share one lazily created
 * PointsExchangeHandler, which updates the points text on success. A local broadcast receiver,
 * live from afterAttach to onDestroy, also updates that text after a sign-in.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.banner.BannerPointView;
import com.android.zenvoria.banner.BannerRatios;
import com.android.zenvoria.banner.BannerViewAd;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.model.AdList;
import com.android.zenvoria.model.Category;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.NewsResponse;
import com.android.zenvoria.net.callback.CategoryCallback;
import com.android.zenvoria.net.callback.IdBeanCallback;
import com.android.zenvoria.net.callback.ProfileCallback;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.params.PointsExchangeHandler;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.DragTopScrollView;
import com.android.zenvoria.view.MyNewsViewFlipper;
import com.android.zenvoria.view.SwipeRefreshColorLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallFragment extends BaseNetFragment implements
        SwipeRefreshLayout.OnRefreshListener,IntegralListView.IntegralListListener {

    /**
     * Status bar height in pixels, read once in initView2 and reused for the search bar's top
     * margin and the refresh spinner's start offset.
     */
    private int statusBarHeight;
    private BannerViewAd bannerView;
    private BannerPointView bannerPointView;
    private DragTopScrollView dragScrollView;
    private SwipeRefreshColorLayout refreshLayout;
    private TextView searchText, myIntegralText;
    // 头部公告
    private View noticeLayout;
    private ImageView noticeIcon;
    private MyNewsViewFlipper noticeFlipper;
    //标签栏
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout searchLayout;
    private IntegralMallPagerAdapter pagerAdapter;
    private TextView noticeNewText;
    /**
     * Resolved once in initView2; updateNotice picks between them depending on whether the notice
     * comes with a background image.
     */
    private int whiteColor, blackColor, redColor;
    /**
     * Each load sets its flag to its useCache argument. When a callback sees true it starts one
     * uncached follow-up, and that call sets the flag back to false, so each chain stops after two
     * requests.
     */
    private boolean tabLoading, bannerLoading, noticeLoading;
    /**
     * Created on first use by getSignInDialog and shared by every page fragment; released and
     * cleared in onDestroy.
     */
    private PointsExchangeHandler signInDialog;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean status, String msg) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_integral_mall, container, false);
    }

    @Override
    public void initView2() {
        statusBarHeight = qiu.niorgai.statusbar.StatusBarCompat.getStatusBarHeight((Context) activity);

        whiteColor = ContextCompat.getColor(activity, R.color.white);
        redColor = ContextCompat.getColor(activity, R.color.common_red);
        blackColor = ContextCompat.getColor(activity, R.color.black);

        refreshLayout = (SwipeRefreshColorLayout) findView(R.id.fg_integral_swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner starts at twice the status bar height and ends 100dp down; with a 24px
        // status bar it starts at 48px.
        refreshLayout.setProgressViewOffset(false, statusBarHeight * 2, ScreenUtils.dp2px(activity, 100.0F));

        dragScrollView = (DragTopScrollView) findView(R.id.fg_integral_DragTopScrollView);
        // Passes this fragment to the scroll view, so it can call getScrollableView to reach the
        // list on the current page.
        dragScrollView.setCurrentScrollableContainer(this);

        bannerPointView = (BannerPointView) findView(R.id.fg_integral_mall_banner_pointview);
        bannerPointView.setTotalCircle(3);

        // 图片轮播
        bannerView = (BannerViewAd) findView(R.id.fg_integral_banner);
        bannerView.setLayoutParamsMode(BannerRatios.getRatio2());
        bannerView.setPointView(bannerPointView);

        searchLayout = (LinearLayout) findView(R.id.fg_integral_search_ll);
        // 头部搜索栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) searchLayout
                    .getLayoutParams();
            params.topMargin = statusBarHeight;
            searchLayout.setLayoutParams(params);
        }
        myIntegralText = (TextView) findView(R.id.fg_integral_search_tv_my_integral);
        searchText = (TextView) findView(R.id.fg_integral_search_tv_search);

        myIntegralText.setOnClickListener(searchClickListener);
        searchText.setOnClickListener(searchClickListener);

        // 公告
        noticeLayout = findView(R.id.fg_integral_mall_notice_ll);
        noticeIcon = (ImageView) findView(R.id.fg_integral_mall_notice_iv_bg);
        noticeNewText = (TextView) findView(R.id.fg_integral_mall_notice_tv_new);

        noticeFlipper = (MyNewsViewFlipper) findView(R.id.fg_integral_search_notice_layout);
        noticeFlipper.setFlipInterval(4000);

        tabLayout = (SlidingTabLayout) findView(R.id.fg_integral_search_tabs);
        viewPager = (ViewPager) findView(R.id.fg_integral_search_pager);

        // The pages are nested inside this fragment, so they use its child fragment manager.
        pagerAdapter = new IntegralMallPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Must come after setAdapter. The adapter has no categories yet, so tabs only appear once
        // updateTabs supplies them.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initData() {
        // Fills the points text from stored preferences before any network result arrives.
        refreshIntegralText();
        // Cache-first start: each of the three callbacks follows up with one uncached request.
        loadAll(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.destroyFragments();
        }
        releaseSignInDialog();
        // Paired with the registration in afterAttach.
        LocalBroadcastUtils.unregisterReceiver2(activity, signInReceiver);
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_integral_search_tv_my_integral:// 我的积分

                    // Opens the points page only when requireLogin returns false.
                    if (!DisplayUtils.requireLogin(activity)) {
                        ActivityNavigator.openUserIntegral(activity);
                    }

                    break;
                case R.id.fg_integral_search_tv_search:// 搜索
                    ActivityNavigator.openSearchGoodsAndUser(activity, 0);
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("onHiddenChanged----> " + hidden);
    }

    /**
     * Keeps two parallel lists: categories drive getCount and the tab titles, while fragments
     * drive getItem. setGoodsList replaces both together so their sizes match.
     */
    class IntegralMallPagerAdapter extends FragmentStatePagerAdapter {

        private List<IntegralMallGoodListFragment> fragments;
        private List<Category> categories;

        public IntegralMallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Null before the first tab result arrives and after destroyFragments.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            // Zero until categories arrive, which lets getScrollableView and the tab layout handle
            // an empty pager.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).name;
        }

        /**
         * Calls onDestroy only on pages still added to a manager, then drops the list, so getItem
         * returns null afterwards.
         */
        public void destroyFragments() {
            if (fragments != null) {
                for (IntegralMallGoodListFragment f : fragments) {
                    if (f.isAdded()) {
                        f.onDestroy();
                    }
                }
                fragments.clear();
                fragments = null;
            }
        }

        /**
         * Rebuilds every page fragment from scratch for the new categories. Any exception from
         * notifyDataSetChanged is printed and otherwise ignored.
         */
        public void setGoodsList(final List<Category> ads) {
            this.categories = ads;
            this.fragments = createFragments(ads);
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only pages currently added to the manager are asked to reload.
         */
        public void refreshFragments() {
            if (fragments != null) {
                for (IntegralMallGoodListFragment f : fragments) {
                    if (f.isAdded()) {
                        f.refreshList();
                    }
                }
            }
        }

        /**
         * Returns null for null input and an empty list for an empty one. Each page gets its
         * category's itemId plus the shared exchange handler, all before it is added.
         */
        private List<IntegralMallGoodListFragment> createFragments(List<Category> categories) {
            List<IntegralMallGoodListFragment> rNews = null;

            if (categories != null) {
                rNews = new ArrayList<>();
                int size = categories.size();

                for (int i = 0; i < size; i++) {
                    Category news = categories.get(i);
                    IntegralMallGoodListFragment fragment = new IntegralMallGoodListFragment();
                    fragment.setCategoryId(news.itemId);
                    fragment.setListener(getSignInDialog());
                    rNews.add(fragment);
                }
            }

            return rNews;
        }
    }

    BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent becomes an empty action, so the equals check fails instead of
            // throwing.
            String action = intent != null ? intent.getAction() : "";
            if ("broadcast_sign_in_next_integral".equals(action)) {
                refreshIntegralText();
            }
        }
    };

    @Override
    protected void afterAttach() {
        super.afterAttach();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_sign_in_next_integral");
        // Registered here and unregistered in onDestroy, so the receiver lives from attach to
        // destroy.
        LocalBroadcastUtils.registerReceiver2(activity, signInReceiver, filter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh follows the same uncached path as refreshPage.
        reloadAll();
    }

    /**
     * Uses the fragment at the current pager position. Before the tabs have been built it returns
     * null.
     */
    @Override
    public View getScrollableView() {
        int position = viewPager.getCurrentItem();
        // Before tabs load getCount is 0, so current item 0 fails this check and null is returned.
        if (position >= pagerAdapter.getCount()) {
            return null;
        }
        IntegralMallGoodListFragment f = (IntegralMallGoodListFragment)
                pagerAdapter.getItem(position);
        return f == null ? null : f.getRecyclerView();
    }

    /**
     * The icon toggles together with the layout; updateNotice may hide the icon again when there
     * is no image.
     */
    private void setNoticeVisible(boolean visible) {
        if (visible) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeIcon.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
            noticeIcon.setVisibility(View.GONE);
        }
    }

    private void refreshIntegralText() {
        // With no token only the label is shown; otherwise the usable points stored in UserPrefs
        // are appended.
        if (AppUtils.isTokenEmpty(activity)) {
            myIntegralText.setText("我的积分");
        } else {
            myIntegralText.setText("我的积分：" + UserPrefs.getCanUseIntegral(activity));
        }
    }

    /**
     * Reloads everything without the cache. The spinner is hidden 2000 ms later, whether or not
     * the responses have arrived.
     */
    private void reloadAll() {
        refreshIntegralText();
        loadAll(false);
        // Existing pages reload in place rather than being rebuilt.
        pagerAdapter.refreshFragments();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    public void refreshPage() {
        reloadAll();
    }

    /**
     * All three requests go out together and no callback waits for another, so banners, notices
     * and tabs update independently.
     */
    private void loadAll(boolean useCache) {
        loadTabs(useCache);
        loadBanners(useCache);
        loadNotices(useCache);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the page now on screen; getItem gives null if the pages were
        // never built or were destroyed.
        IntegralMallGoodListFragment f = (IntegralMallGoodListFragment)
                pagerAdapter.getItem(viewPager.getCurrentItem());
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadBanners(boolean useCache) {
        bannerLoading = useCache;
        // The 2 passed here is the same value that bannerCallback returns from getId.
        getCouponApi().requestAdList(useCache, 2, bannerCallback);
    }

    private void loadNotices(boolean useCache) {
        noticeLoading = useCache;
        getCouponApi().requestNews(useCache, 1, noticeCallback);
    }

    private void loadTabs(boolean useCache) {
        tabLoading = useCache;
        getCouponApi().requestCategoryList(useCache, tabCallback);
    }

    IdBeanCallback bannerCallback = new IdBeanCallback() {
        @Override
        public int getId() {
            return 2;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onResponse(Object o) {
            updateAds((AdList) o);
        }

        public void updateAds(AdList ads) {
            // A failed response leaves the banner unchanged, and a successful empty list clears it
            // with null.
            if (ResultUtils.isSuccess(ads)) {
                if (CollectionUtils.isNotEmpty(ads.items)) {
                    bannerView.setData(ads.items);
                } else {
                    bannerView.setData(null);
                }
            }
            // The follow-up runs whether or not the cached response succeeded.
            if (bannerLoading) {
                loadBanners(false);
            }
        }
    };

    ProfileCallback noticeCallback = new ProfileCallback() {
        @Override
        public int getProfileId() {
            return 1;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onResponse(Object o) {
            updateNotice((NewsResponse) o);
        }

        public void updateNotice(NewsResponse response) {
            // On a success with items, the strip is shown and styled. Without an image URL the
            // text is black, the "new" label is red and the icon is hidden; with one, both texts
            // are white and the image is loaded into the icon. A success with no items pauses
            // flipping and hides the strip; a failure changes nothing.
            if (ResultUtils.isSuccess(response)) {
                if (CollectionUtils.isNotEmpty(response.items)) {
                    setNoticeVisible(true);
                    if (TextUtils.isEmpty(response.imageUrl)) {
                        noticeFlipper.setTextColor(blackColor);
                        noticeNewText.setTextColor(redColor);
                        noticeIcon.setVisibility(View.GONE);
                    } else {
                        noticeFlipper.setTextColor(whiteColor);
                        noticeNewText.setTextColor(whiteColor);
                        noticeIcon.setVisibility(View.VISIBLE);
                        ImageLoadUtils.loadImageWithGreyPlaceholder(noticeIcon, response.imageUrl);
                    }
                    noticeFlipper.setData(response.items);
                    noticeFlipper.resumeFlipping();
                } else {
                    noticeFlipper.pauseFlipping();
                    setNoticeVisible(false);
                }
            }
            if (noticeLoading) {
                loadNotices(false);
            }
        }
    };

    CategoryCallback tabCallback = new CategoryCallback() {
        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onResponse(Object o) {
            updateTabs((ListResult<Category>) o);
        }

        public void updateTabs(ListResult<Category> response) {
            if (ResultUtils.isSuccess(response)) {
                // The position is read before the adapter is replaced, then restored only if the
                // new list still has it. For example, on page 3 a new list of 2 categories fails 3
                // < 2, so no restore happens.
                int position = viewPager.getCurrentItem();
                pagerAdapter.setGoodsList(response.items);
                // Re-attaching the adapter and then the tab layout rebuilds the tabs from the new
                // categories.
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);

                if (CollectionUtils.isNotEmpty(response.items)
                        && position < response.items.size()) {
                    viewPager.setCurrentItem(position);
                }
            }
            // The follow-up runs even after a failed cached response.
            if (tabLoading) {
                loadTabs(false);
            }
        }
    };

    private void releaseSignInDialog() {
        if (signInDialog != null) {
            signInDialog.release();
            signInDialog = null;
        }
    }

    /**
     * Returns the one shared handler, creating it on first use. Its onSuccess refreshes the points
     * text in the search bar.
     */
    private PointsExchangeHandler getSignInDialog() {
        if (signInDialog == null) {
            signInDialog = new PointsExchangeHandler(activity,
                    getCouponApi(), 1) {
                @Override
                public void onSuccess() {
                    refreshIntegralText();
                }
            };
        }
        return signInDialog;
    }
}
