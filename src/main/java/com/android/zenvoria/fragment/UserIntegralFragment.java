/*
 * Shows the signed-in user's avatar, name, spendable points and VIP level, read from stored
 * preferences, above a paged list of recommended coupons. Buttons lead to sharing, the level page,
 * point records and a how-to-earn page. initData fills the header and starts a list request
 * flagged to use the cache; the callback fills the adapter and, while that flag is set, issues one
 * more request with it cleared. Page requests go through the base list class, whose current page
 * is read on each call. A main-tab-change broadcast closes the fragment.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.GetIntegralTipActivity;
import com.android.zenvoria.activity.UserVipLevelActivity;
import com.android.zenvoria.adapter.GoodRecommendAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.CouponCallback;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.request.MainTabBroadcast;
import com.android.zenvoria.request.ShareFinishManager;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.VipLevelUtils;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.DragTopScrollView;
import com.android.zenvoria.view.UserNameAndAgeView;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;

public class UserIntegralFragment extends BaseListFragment implements IntegralListView.IntegralListListener{
    private BaseToolbarLinearLayout toolbarLayout2;
    private DragTopScrollView dragView;
    private CircleImageView iconView;
    private TextView levelTv;
    private TextView integralTv;
    private UserNameAndAgeView nameAndAgeView;
    private View nameLayout;
    private BottomTwoBtnView bottomBtnView;
    private GoodRecommendAdapter integralAdapter;
    /**
     * Created by showLevelDialog on first use and released in onDestroy.
     */
    private ShareFinishManager levelDialog;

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
    public void initView2() {
        setTitle("我的积分",true);
        setTitleColor(R.color.white);
        setToolbarBackground(R.color.blue_deep_hard);
        setNavigationIcon(R.mipmap.ic_back_white);
        toolbarLayout2 = findView(R.id.fg_user_integral_rootView);
        toolbarLayout2.applyDarkStyle();
        setRightIcon(R.mipmap.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openShareNormalDefault(activity,4);
            }
        });
        // The base list setup runs after the toolbar is configured above and before recyclerView
        // is used below.
        super.initView2();
        // Refreshing is off, so the list reloads only through paging, the cache-then-network chain
        // and refreshPage after an error.
        setRefreshEnabled(false);
        recyclerView.addItemDecoration(GoodRecommendAdapter.createItemDecoration(activity));

        dragView = findView(R.id.fg_user_integral_dragView);
        // This fragment hands recyclerView to the drag view through getScrollableView.
        dragView.setCurrentScrollableContainer(this);


        bottomBtnView = findView(R.id.fg_user_info_bottom_ll_2);
        // Only the right button is used; the left one is hidden, its text is empty and its click
        // handler does nothing.
        bottomBtnView.setLeftVisible(false);
        bottomBtnView.setTexts("", "如何获得积分");
        bottomBtnView.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                ActivityNavigator.startActivityClass(activity,GetIntegralTipActivity.class);
            }
        });
        iconView=findView(R.id.fg_user_integral_tv_icon);
        integralTv=findView(R.id.fg_user_integral_tv_integral);
        levelTv = findView(R.id.fg_user_integral_tv_level);
        levelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityClass(activity,UserVipLevelActivity.class);
            }
        });
        nameAndAgeView = findView(R.id.fg_user_integral_name);
        nameAndAgeView.applyNameEllipsis();
        nameAndAgeView.setNameTextColor(ContextCompat.getColor(activity, R.color.white));
        nameAndAgeView.setNameTextSize(17.0F);
        nameAndAgeView.setAgeVisible(false);//隐藏年龄显示
        nameLayout = findView(R.id.fg_user_integral_ll_name);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showLevelDialog only prepares the manager; the point record list is opened right
                // after.
                showLevelDialog();
                ActivityNavigator.openUserIntegralRecordList(activity);
            }
        });

    }

    @Override
    public void initData() {
        // The header comes from stored preferences, so it appears without waiting for the list
        // request.
        showUserInfo();
        loadIntegralList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (levelDialog != null) {
            levelDialog.release();
            levelDialog = null;
        }

        //广播
        LocalBroadcastUtils.unregisterReceiver2(activity, tabReceiver);
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        MainTabBroadcast.registerMainTabReceiver(activity, tabReceiver);
    }

    BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored.
            if ("broadcast_main_tab_change".equals(intent.getAction())) {
                onBackClick();//关闭
            }
        }
    };

    @Override
    protected boolean hasEmptyView() {
        //隐藏空数据显示
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_integral;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        integralAdapter = GoodRecommendAdapter.createAdapter(activity);
        return integralAdapter;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return GoodRecommendAdapter.createLayoutManager(activity);
    }

    @Override
    public void loadData() {
        loadIntegralList(false);
    }

    @Override
    public void onLoadPage(int page) {
        // The page argument is not used; loadIntegralList reads getCurrentPage instead.
        loadIntegralList(false);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    private void showUserInfo() {
        // Nothing in the header is filled when no user is stored.
        UserDetail userDetail =  UserPrefs.getUserInfo(activity);
        if (userDetail != null) {
            ImageLoadUtils.loadUserAvatar(iconView, userDetail.avatar);
            nameAndAgeView.setName(userDetail.nickname);
            // The total decides the level, while the spendable amount is the number shown.
            showIntegralAndLevel(userDetail.totalIntegral, userDetail.canUseIntegral);
        }
    }
    private void showIntegralAndLevel(int totalIntegral, int integral) {
        integralTv.setText(FormatUtils.formatPointsLabel(integral));
        levelTv.setText(VipLevelUtils.getVipLevelName(totalIntegral));
        // The level icon is placed above the level text.
        levelTv.setCompoundDrawablesWithIntrinsicBounds(0, VipLevelUtils.getVipLevelIcon(totalIntegral), 0, 0);
    }

    /**
     * 加载积分列表
     */
    private void loadIntegralList(boolean firstCalling) {
        // The callback reads this inherited flag after the response to decide whether to chain a
        // network request.
        useCache = firstCalling;
        getCouponApi().getRecommendedCoupons( firstCalling,getCurrentPage(), integralCallback);
    }

    CouponCallback integralCallback = new CouponCallback() {


        @Override
        public int getStatus() {
            return 1;
        }

        @Override
        public String getToken() {
            return null;
        }

        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onResponse(Object o) {
            ListResult<Coupon> result = (ListResult<Coupon>) o;
            // Stays false when the result fails, so setHasMore(false) then stops further paging.
            boolean hasMore = false;
            if (ResultUtils.isSuccess(result)) {
                // The total must be set before hasMorePages is asked below.
                setTotalCount(result.page);
                hasMore = integralAdapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    // hasMore() is the base class's page check, not the local variable.
                    integralAdapter.setItemsOrAppend(result.items, hasMore());
                } else if (integralAdapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    integralAdapter.setItems((List) null);
                }
            }
            // Runs whether or not the result succeeded.
            endLoading();
            integralAdapter.setHasMore(hasMore);

            // The follow-up call clears useCache, so only one extra request follows the cached
            // one.
            if (useCache) {//使用缓存时才自动刷新
                loadIntegralList(false);
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // After the base error handling the page is reloaded.
            refreshPage();
        }
    };

    private void showLevelDialog() {
        if (levelDialog == null) {
            levelDialog = new ShareFinishManager(activity) {
                @Override
                public void onRequestFinished() {
                    super.onRequestFinished();
                }
            };
        }

        // Set on every call to the hosting activity's simple class name.
        levelDialog.targetClassName = activity.getClass().getSimpleName();
    }
}
