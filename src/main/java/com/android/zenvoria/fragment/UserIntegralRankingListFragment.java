/*
 * Shows the points ranking list, with the signed-in user's own entry above it and a reward tip
 * taken from the settings. On first load, initData asks for the user details in refresh mode and
 * for the list from its fixed URL. Each callback then starts one follow-up request: a second
 * details fetch, or a network-only list load. loadData (refresh) and onLoadPage go straight to the
 * network. The list shares the inherited useCache flag with rankListCallback, and the user entry
 * shares the refreshing flag with userRankCallback; each callback reads the flag set just before
 * its request was sent.
 */
package com.android.zenvoria.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.IntegralRankingAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.SettingInfo;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.net.callback.AddressCallback;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.net.callback.UserListCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.UserNameAndAgeView;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.packet.UserRankListRequest;
import com.zenvoria.api.query.UserRankListQuery;

/**
 * 用户积分排行榜
 */
public class UserIntegralRankingListFragment extends BaseListFragment{

    private CircleImageView avatarView;

    private UserNameAndAgeView nameView;

    private TextView rankNumberView;

    private TextView countView,descView,tipView;

    private IntegralRankingAdapter rankAdapter;

    private int yellowColor;

    private int greenColor;

    /**
     * Set by loadUserRank and read by userRankCallback: true makes the request silent and makes
     * the callback fetch the details once more with false, which ends the chain.
     */
    private boolean refreshing;//是否刷新用户排名

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean success, String msg) {
        
    }

    @Override
    public void initView2() {
        // createAdapter passes both colors to the adapter, so they are assigned first, ahead of
        // the base setup in super.initView2().
        yellowColor = ContextCompat.getColor(activity, R.color.yellow);
        greenColor = ContextCompat.getColor(activity, R.color.green);

        setTitle("积分排行榜", true);

        super.initView2();
        setListPadding();

        // The header views below are the user's own entry and reuse the ranking item's ids; its
        // divider and rank number are hidden, and the rank appears in the descView text instead.
        tipView = (TextView) findView(R.id.fg_user_integral_ranking_list_tv_tip);
        avatarView = (CircleImageView) findView(R.id.item_user_integral_ranking_iv_icon);
        nameView = (UserNameAndAgeView) findView(R.id.item_user_integral_ranking_user_name_layout);
        rankNumberView = (TextView) findView(R.id.item_user_integral_ranking_tv_number);
        countView = (TextView) findView(R.id.item_user_integral_ranking_tv_count);
        descView = (TextView) findView(R.id.item_user_integral_ranking_tv_desc);

        countView.setTextColor(greenColor);

        descView.setVisibility(View.VISIBLE);

        findView(R.id.item_user_integral_ranking_line).setVisibility(View.GONE);
        // Same view as rankNumberView, looked up again by id.
        findView(R.id.item_user_integral_ranking_tv_number).setVisibility(View.INVISIBLE);

        nameView.setAgeVisible(false);
    }

    /**
     * Both the user entry and the list are requested here in their first mode; their callbacks
     * then issue the second request themselves.
     */
    @Override
    public void initData() {
        loadUserRank(true);
        loadRankList(true);

        loadIntegralTip();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_integral_ranking_list;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        rankAdapter = new IntegralRankingAdapter(activity);
        rankAdapter.setOtherColor(greenColor);
        rankAdapter.setTopColor(yellowColor);
        return rankAdapter;
    }

    /**
     * Refresh path: every request goes to the network, so neither callback issues a follow-up
     * load.
     */
    @Override
    public void loadData() {
        loadIntegralTip();

        loadUserRank(false);
        loadRankList(false);
    }

    /**
     * The page argument is unused; loadRankList reads getCurrentPage() instead.
     */
    @Override
    public void onLoadPage(int page) {
        loadRankList(false);
    }

    /**
     * true sends a direct request to the fixed list URL with no page; false builds a signed query
     * for getCurrentPage() and sends it as a relative request. The flag stays in useCache so
     * rankListCallback knows whether to follow up.
     */
    private void loadRankList(boolean useCache) {
        this.useCache = useCache;
        if (this.useCache) {
            String url = UrlBuilder.userRankListUrl();
            getRequestHelper().sendDirectRequest(url, rankListCallback);
        }else{
            UserRankListRequest request = new UserRankListRequest();
            UserRankListQuery query = new UserRankListQuery();
            query.page = getCurrentPage();
            request.setQuery(query);

            String url = getUserInfo().buildRequest(request, getUserInfo().buildUserRankListParams(query));

            getRequestHelper().sendRelativeRequest(url, rankListCallback);
        }
    }

    private void loadUserRank(boolean refresh) {
        this.refreshing = refresh;
        getRequestHelper().requestUserDetails(refresh, null, userRankCallback);
    }

    ResultCallback userRankCallback = new ResultCallback() {
        @Override
        public void onResponse(Object response) {
            handleResult((UserDetail) response);
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public String getUrlId() {
            return null;
        }

        @Override
        public boolean isSilent() {
            return refreshing;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void handleResult(UserDetail result) {
            super.handleResult(result);

            if (ResultUtils.isSuccess(result)) {
                ImageLoadUtils.loadUserAvatar(avatarView, result.avatar);

                nameView.setName(result.nickname);

                // Concatenated to a String because TextView.setText(int) would treat a bare int as
                // a resource id.
                countView.setText(""+result.weekIntegral);

                // For ranking 3 and lastsDaysRanking 5 this reads 第3名，已连续5天排行前三.
                String desc = "第"+result.ranking+"名，已连续"+result.lastsDaysRanking+"天排行前三";
                descView.setText(desc);
            }

            // The first pass (refreshing true) triggers one more fetch with false; that pass
            // leaves refreshing false, so the chain stops after two requests. This runs even when
            // the first result failed.
            if (refreshing) {
                loadUserRank(false);
            }
        }
    };

    private void loadIntegralTip() {
        getRequestHelper().requestSettings(integralTipCallback);
    }

    AddressCallback integralTipCallback = new AddressCallback() {
        @Override
        public void onResponse(Object response) {
            SettingInfo result = (SettingInfo) response;
            handleSetting(result);
        }

        public void handleSetting(SettingInfo result) {
            if (ResultUtils.isSuccess(result)) {
                // The tip changes only on success; on failure it keeps its previous text.
                tipView.setText(result.rankingReward);
            }
        }
    };
    
    
    UserListCallback rankListCallback = new UserListCallback(){
        @Override
        public void onResponse(Object response) {
            handleList((ListResult) response);
        }

        @Override
        public int getUserId() {
            return 0;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public String getCacheKey() {
            // Same URL that the direct branch of loadRankList requests, so both paths use one key.
            return UrlBuilder.userRankListUrl();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            setRefreshing(false);
        }

        // On success the page total is recorded and the adapter decides whether more can be
        // loaded. A non-empty page is set or appended depending on hasMore(). An empty page clears
        // the list and shows the empty view when the adapter was already empty or no more pages
        // are expected; otherwise the shown rows stay. On failure hasMoreData stays false, so
        // loading more is switched off.
        public void handleList(ListResult<UserProfile> result) {
            boolean hasMoreData = false;//检查是否有数据
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                hasMoreData = rankAdapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    rankAdapter.setItemsOrAppend(result.items, hasMore());
                }else if(rankAdapter.getItemCount() == 0 || !hasMore()){
                    setEmptyVisible(true);
                    rankAdapter.setItems(null);
                }
            }

            endLoading();

            rankAdapter.setHasMore(hasMoreData);

            // After the first result, successful or not, the same page is requested from the
            // network; loadRankList(false) clears useCache, so this happens once.
            if (useCache) {
                loadRankList(false);
            }
        }
    };

}
