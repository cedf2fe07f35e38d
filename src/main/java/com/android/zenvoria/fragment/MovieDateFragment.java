/*
 * Shows a swipeable deck of user cards under the first toolbar tab and a scrolling list of the
 * same users under the second, both filled from one paged user-list request. refreshList resets to
 * page 1 and replaces both adapters' contents. loadNextPage advances the page and appends; it runs
 * when the list scrolls to its end or when the user drags past the last card. Both paths share
 * pageIndex, totalCount and loadingMore, and each uses them to block the other. The date, like and
 * list-row actions first require a login token, and a local broadcast from the date-settings
 * screen triggers a reload.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.easydone.swiperefreshendless.EndlessRecyclerOnScrollListener;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.UserFriendsAdapter2;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.listener.TextCallback;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.UserListCallback;
import com.android.zenvoria.params.InviteSender;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.DepthPageTransformer;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.SwipeRefreshColorLayout;
import com.android.zenvoria.view.TwoTabLayout;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieDateFragment extends BaseNetFragment implements SwipeRefreshLayout.OnRefreshListener {
  private LayoutInflater layoutInflater;
  private BaseToolbarLinearLayout toolbarRoot;
  private TwoTabLayout toolbar3;

  private LinearLayout leftPanel;
  private ViewPager userPager;
  private TextView nextButton;
  private TextView dateButton;
  private FrameLayout likeLayout;
  private ImageView likeIcon;

  private SwipeRefreshColorLayout swipeLayout;
  private RecyclerView recyclerView;

  private UserFriendsAdapter2 listAdapter;
  private MyPagerAdapter pagerAdapter;

  private InviteSender sharePopup;
  /**
   * True while the card panel is visible and the list is hidden; setShowingPanel keeps this and
   * the two views in step.
   */
  private boolean showingPanel = true;
  /**
   * One-based page index of the latest request; refreshList resets it to 1 and loadNextPage raises
   * it.
   */
  private int pageIndex;
  /**
   * Filled from response.page and compared with pageIndex * PAGE_SIZE in hasMorePages.
   */
  private int totalCount;
  /**
   * Set by loadNextPage and cleared only in the callback's onAfter; it decides append versus
   * replace and makes refreshList do nothing meanwhile.
   */
  private boolean loadingMore;
  /**
   * Records that the latest request was silent, so the callback repeats it once non-silently.
   */
  private boolean refreshRequested;

  /**
   * User on the visible card, used by the date and like actions; null when the pager has no item
   * at the selected position.
   */
  private UserProfile currentMovie;

  /**
   * Like state sent by the most recent requestLike, applied to the icon and to currentMovie only
   * when the server reports success.
   */
  private boolean pendingLike;
  private int currentPage;
  private int scrollState;

  private int msgCount;
  /**
   * Only stores the count, so it can be called before the view exists; initView2 passes it to
   * setMsgCountBadge.
   */
  public void setPendingMsgCount(int msgCount){
    this.msgCount=msgCount;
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
  public void onNetResult(boolean isSuccess, String msg) {

  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    layoutInflater = inflater;
    return inflater.inflate(R.layout.fragment_movie_date, container, false);
  }

  @Override
  public void initView2() {
    toolbarRoot = findView(R.id.fg_movie_date_rootView);
    toolbarRoot.removeToolbar();

    toolbar3 = findView(R.id.fg_movie_date_layout_toolbar);
    toolbar3.setTabTitles("约电影", "附近");
    toolbar3.setRightIconLeft(R.mipmap.ic_main_mine);
    toolbar3.setRightIconRight(R.mipmap.ic_mine_msg_light);
    toolbar3.setLeftIcon(R.mipmap.ic_date_set);
    toolbar3.setOnTwoTabSelectListener(tabSelectListener);
    toolbar3.setOnOtherClickListener(otherClickListener);

    leftPanel = findView(R.id.fg_movie_date_ll_left);
    userPager = findView(R.id.fg_movie_date_pager_user_info);
    pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
    userPager.setAdapter(pagerAdapter);
    userPager.addOnPageChangeListener(pageChangeListener);
    userPager.setPageTransformer(true, new DepthPageTransformer());

    nextButton = findView(R.id.fg_movie_date_tv_next);
    dateButton = findView(R.id.fg_movie_date_tv_date);
    likeLayout = findView(R.id.fg_movie_date_fl_like);
    likeIcon = findView(R.id.fg_movie_date_iv_like);

    nextButton.setOnClickListener(clickListener);
    dateButton.setOnClickListener(clickListener);
    likeLayout.setOnClickListener(clickListener);

    swipeLayout = findView(R.id.fg_movie_date_swipeLayout);
    swipeLayout.setOnRefreshListener(this);

    recyclerView = findView(R.id.fg_movie_date_rv);
    LinearLayoutManager manager = new LinearLayoutManager(activity);
    recyclerView.setLayoutManager(manager);
    // The listener's own page argument is ignored: the next page is always pageIndex + 1, and
    // loadNextPage sends nothing while canLoadMore is false.
    recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
      @Override
      public void onLoadMore(int page) {
        MovieDateFragment.this.loadNextPage(MovieDateFragment.this.pageIndex + 1);
      }
    });
    listAdapter = new UserFriendsAdapter2(activity);
    listAdapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // A row tap opens the invite sender for that row's user only when logged in; a null item
        // is ignored.
        if (!checkLoginRequired()) {
          UserProfile item = (UserProfile) listAdapter.getItem(position);
          if (item != null) {
            showSharePopup(item.userId);
          }
        }
      }
    });
    listAdapter.setFriendListener(new TextCallback() {
      @Override
      public void onResult(String content) {
        ActivityNavigator.openUserInfo(activity, content);
      }
    });
    recyclerView.setAdapter(listAdapter);
    // Starts on the card tab, matching showingPanel's initial value.
    setShowingPanel(true);

    // Applies any count stored through setPendingMsgCount before the toolbar existed.
    setMsgCountBadge(msgCount);
  }
  @Override
  public void initData() {
    // Silent first load; because refreshRequested gets set, the callback follows it with one
    // non-silent request for the same page.
    refreshList(true);
  }
  @Override
  public void onRefresh() {
    refreshList(false);
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (sharePopup != null) {
      sharePopup.release();
      sharePopup = null;
    }
    // Pairs with the registration in afterAttach so the receiver gets no callbacks after
    // destruction.
    LocalBroadcastUtils.unregisterReceiver2(activity, setSuccessReceiver);
  }
  @Override
  protected void afterAttach() {
    super.afterAttach();
    // 注册广播接收器
    IntentFilter intentFilter = new IntentFilter();
    // The same action string MovieDateSetFragment broadcasts after a successful save.
    intentFilter.addAction("broadcast_movie_date_set_success");
    LocalBroadcastUtils.registerReceiver2(activity, setSuccessReceiver, intentFilter);
  }
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Logger.info("hidden small: " + hidden);
  }
  /**
   * Clears the badge when no user id is stored, then reloads from page 1, unless a load-more is
   * still running, in which case refreshList does nothing.
   */
  public void onDateSetSuccess() {
    if (TextUtils.isEmpty(UserPrefs.getUserId(activity))) {
      // 未登录状态
      setMsgCountBadge(0);
    }
    refreshList(false);
  }
  TwoTabLayout.OnTwoTabSelectListener tabSelectListener = new TwoTabLayout.OnTwoTabSelectListener() {

    @Override
    public void onFirstTabSelected() {
      setShowingPanel(true);
    }

    @Override
    public void onSecondTabSelected() {
      setShowingPanel(false);
    }
  };

  /**
   * Keeps exactly one of the card panel and the list visible.
   */
  private void setShowingPanel(boolean showingPanel) {
    this.showingPanel = showingPanel;
    if (showingPanel) {
      leftPanel.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      leftPanel.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  TwoTabLayout.ToolbarClickListener otherClickListener = new TwoTabLayout.ToolbarClickListener() {
    @Override
    public void onLeftClick() {
      if (!checkLoginRequired()) {
        // Opens the settings screen whose successful save sends the broadcast handled by
        // setSuccessReceiver.
        ActivityNavigator.openMovieDateSet(activity);
      }
    }

    @Override
    public void onRightTextClick() {
    }

    @Override
    public void onRightIconLeftClick() {
      if (!checkLoginRequired()) {
        ActivityNavigator.openUserInfo(activity, (String) null);
      }
    }

    @Override
    public void onRightIconRightClick() {
      if (!checkLoginRequired()) {
        ActivityNavigator.openUserMsgList(activity);
      }
    }
  };

  BroadcastReceiver setSuccessReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A null intent becomes an empty action so the equals check simply fails.
      String action = intent != null ? intent.getAction() : "";
      if ("broadcast_movie_date_set_success".equals(action)) {
        onDateSetSuccess();
      }
    }
  };

  // ============ panel 左侧切换效果图 ===================
  public class MyPagerAdapter extends FragmentStatePagerAdapter{
    /**
     * movies and fragments are parallel lists: fragments[i] shows movies[i]. getItem hands out the
     * prebuilt fragment instead of creating one, and getCount follows movies. currentFragment is
     * the page ViewPager last marked as primary.
     */
    private UserInfoCardFragment currentFragment;
    private List<UserProfile> movies = new ArrayList<>();
    private List<UserInfoCardFragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
      return getFragmentAt(position);
    }

    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public UserInfoCardFragment getFragmentAt (int index) {
      if (CollectionUtils.isNotEmpty(fragments) && index >= 0 && index < fragments.size()) {
        return fragments.get(index);
      } else {
        return null;
      }
    }

    @Override
    public int getCount() {
      return movies == null ? 0 : movies.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      // 记录当前的页卡fragment
      currentFragment = (UserInfoCardFragment) object;
      super.setPrimaryItem(container, position, object);
    }

    public UserInfoCardFragment getCurrentFragment(){
      return currentFragment;
    }

    /**
     * Builds one card fragment per item in the same order, so appended fragments line up with
     * appended movies; returns null for empty input, which both callers avoid by checking the list
     * first.
     */
    private List<UserInfoCardFragment> createFragments(List<UserProfile> items,
                                                 int startPos){
      if(!CollectionUtils.isNotEmpty(items)){
        return null;
      }
      List<UserInfoCardFragment> fragmentList = new ArrayList<>();
      for(int i = 0, size = items.size(); i < size; i++){
        UserInfoCardFragment fragment = new UserInfoCardFragment();
        fragment.setFriendInfo(items.get(i));
        fragmentList.add(fragment);
      }
      return fragmentList;
    }
    /**
     * Replaces both lists; null or empty input leaves the pager empty. Callers set the adapter on
     * userPager again afterwards.
     */
    public void setMovies(List<UserProfile> items) {
      movies.clear();
      fragments.clear();
      if (CollectionUtils.isNotEmpty(items)) {
        movies.addAll(items);
        fragments.addAll(createFragments(items, 0));
      }
      notifyDataSetChanged();
    }
    /**
     * An empty page changes nothing and sends no change notification.
     */
    public void appendMovies(List<UserProfile> items) {
      if (CollectionUtils.isNotEmpty(items)) {
        movies.addAll(items);
        fragments.addAll(createFragments(items, movies.size()));
        notifyDataSetChanged();
      }
    }
    /**
     * Calls onDestroy on each added card and then drops the list, leaving fragments null; does
     * nothing while movies is empty.
     */
    public void releaseFragments(){
      if(CollectionUtils.isNotEmpty(movies)
          && fragments != null){
        for(UserInfoCardFragment fragment:fragments){
          if(fragment != null
              && fragment.isAdded()){
            fragment.onDestroy();
          }
        }
        fragments.clear();
        fragments = null;
      }
    }

    public UserProfile getMovieAt(int position) {
      return CollectionUtils.isValidIndex(movies, position) ? movies.get(position) : null;
    }

    public List<UserProfile> getMovies(){
      return movies;
    }
    public List<UserInfoCardFragment> getFragments(){
      return fragments;
    }
  }

  private void updateLikeIcon(boolean praise) {
    likeIcon.setImageResource(praise ? R.mipmap.ic_praise_heart : R.mipmap.ic_main_date_select);
  }

  /**
   * Returns true and opens the login screen when no token is stored; every caller acts only on
   * false.
   */
  private boolean checkLoginRequired(){
    boolean loginRequired = AppUtils.isTokenEmpty(activity);
    if (loginRequired) {
      ActivityNavigator.openUserLogin(activity, true);
    }
    return loginRequired;
  }

  View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      case R.id.fg_movie_date_tv_next:
        // 下一个
        userPager.setCurrentItem(userPager.getCurrentItem() + 1);
        break;
      case R.id.fg_movie_date_tv_date:
        // 约电影
        if (!checkLoginRequired()) {
          if (currentMovie != null) {
            showSharePopup(currentMovie.userId);
          }
        }
        break;
      case R.id.fg_movie_date_fl_like:
        if (!checkLoginRequired()) {
          if (currentMovie != null) {
            // Requests the opposite of the current state, e.g. isPraise false sends a like request
            // with true.
            requestLike(currentMovie.userId, !currentMovie.isPraise);
          }
        }
        break;
      case R.id.fg_movie_date_iv_icon:
        // 打开用户信息页
        if (currentMovie != null) {
          ActivityNavigator.openUserInfo(activity, currentMovie.userId);
        }
        break;
      default:
        break;
      }
    }
  };


  private void showSharePopup(String userId) {
    // Created lazily on first use, reused afterwards and released in onDestroy.
    if (sharePopup == null) {
      sharePopup = new InviteSender(activity, getContentApi());
    }
    sharePopup.send(userId);
  }

  LoginCallback likeCallback = new LoginCallback() {
    @Override
    public void onResponse(Object o) {
      ApiResponse response = (ApiResponse) o;
      // Shows the response's error message through ResultUtils; the like state changes only on
      // success.
      ResultUtils.showErrorMessage(activity, response);
      if (ResultUtils.isSuccess(response)) {
        boolean like = pendingLike;
        updateLikeIcon(like);
        if (currentMovie != null) {
          currentMovie.isPraise = like;
        }
      }
    }
  };

  private void requestLike(String userId, boolean isLike) {
    // Stored before the call so the callback knows which state the server accepted.
    pendingLike = isLike;
    getContentApi().switchDate(userId, isLike, likeCallback);
  }

  public void setMsgCountBadge(int msgCount) {
    toolbar3.setRightIconMsgCount(msgCount);
  }

  // ================================= 分页控制 ===========================
  private static final int PAGE_SIZE = 20;
  /**
   * PAGE_SIZE is 20 users per page. Commits the new pageIndex and loadingMore only when
   * canLoadMore allows it, and returns whether a request went out so the caller can decide whether
   * to show the loading dialog.
   */
  private boolean loadNextPage(int pageIndex) {
    if (canLoadMore()) {
      this.pageIndex = pageIndex;
      loadingMore = true;
      requestMovies(false);
      return true;
    }
    return false;
  }

  private void refreshList(boolean silent) {
    // Ignored during a load-more so the page is not reset while results are being appended.
    if (!loadingMore) {
      pageIndex = 1;
      requestMovies(silent);
    }
  }

  private void requestMovies(boolean silent) {
    // A silent request marks refreshRequested so the callback repeats it non-silently.
    refreshRequested = silent;
    getRequestHelper().requestUserListPage(silent, 1, pageIndex, movieListCallback);
  }

  UserListCallback movieListCallback = new UserListCallback() {
    @Override
    public void onResponse(Object o) {
      ListResult<UserProfile> response = (ListResult<UserProfile>) o;
      boolean hasMorePage = false;
      if (ResultUtils.isSuccess(response)) {
        // The server's page field is used as the total item count for hasMorePages.
        totalCount = response.page;
        hasMorePage = listAdapter.isLoadable(hasMorePages(), response.items);
        // With items: the list appends or replaces. The pager appends on load-more; otherwise it
        // is replaced and the adapter is set again so it restarts at the first card, and
        // currentMovie is set to that card directly.
        if (CollectionUtils.isNotEmpty(response.items)) {
          listAdapter.setItemsOrAppend(response.items, loadingMore);
          if (loadingMore) {
            pagerAdapter.appendMovies(response.items);
          } else {
            pagerAdapter.setMovies(response.items);
            userPager.setAdapter(pagerAdapter);
            currentMovie = response.items.get(0);
          }
        } else {
          // An empty page clears both adapters unless it is a load-more and both already hold
          // items. For example, an empty page 3 with 40 users shown keeps them, while an empty
          // refresh clears everything.
          if (pagerAdapter.getCount() == 0
              || listAdapter.getItemCount() == 0
              || !loadingMore) {
            listAdapter.setItems(null);
            pagerAdapter.setMovies(null);
            userPager.setAdapter(pagerAdapter);
          }
        }
      }
      // hasMorePage stays false when the request failed.
      listAdapter.setHasMore(hasMorePage);
      // Repeats once: requestMovies(false) clears refreshRequested, so the repeat does not trigger
      // another.
      if (refreshRequested) {
        requestMovies(false);
      }
    }

    @Override
    public int getUserId() {
      return 1;
    }

    @Override
    public ApiClient getCacheStore() {
      return getDataManager();
    }

    @Override
    public void onAfter() {
      super.onAfter();
      getLoadingDialog().dismiss();
      loadingMore = false;
      swipeLayout.setRefreshing(false);
    }
  };
  /**
   * Example: pageIndex 2 and totalCount 45 gives 40 < 45, so more pages remain; at pageIndex 3, 60
   * >= 45 ends loading.
   */
  private boolean hasMorePages() {
    return pageIndex * PAGE_SIZE < totalCount;
  }

  /**
   * Also blocked while a pull-to-refresh is showing, so a refresh and a load-more do not overlap.
   */
  private boolean canLoadMore(){
    return hasMorePages() && !loadingMore && !swipeLayout.isRefreshing();
  }

  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // A single card skips the load check.
      if (pagerAdapter.getCount() != 1){
        checkLoadMoreOnScroll(positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position) {
      Logger.info("info", "---> onPageSelected: " + position);

      currentPage = position;
      // Resets to unliked first, so the icon is correct when there is no movie at the position.
      updateLikeIcon(false);
      currentMovie = pagerAdapter.getMovieAt(position);
      if (currentMovie != null) {
        updateLikeIcon(currentMovie.isPraise);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      scrollState = state;
    }
  };

  /**
   * An offset of zero while dragging on the last card means the user is pulling past the end. That
   * triggers the next page, and the loading dialog appears only if a request was actually sent.
   */
  private void checkLoadMoreOnScroll(int positionOffsetPixels) {
    // 停在最后一页且仍在拖动时加载下一页
    boolean scrollOn = positionOffsetPixels == 0;
    if (scrollOn
        && currentPage == pagerAdapter.getCount() - 1
        && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
      boolean requestSend = loadNextPage(pageIndex + 1);
      if (requestSend) {
        getLoadingDialog().show();
      }
    }
  }
}
