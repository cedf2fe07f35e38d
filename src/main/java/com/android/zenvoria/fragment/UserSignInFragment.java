/*
 * Runs the daily sign-in screen, which has a month calendar, a sign-in button, rules and share
 * buttons, and a paged list of recommended coupons below them. Tapping sign-in sends a heartbeat
 * request. On success the button is locked, today is marked on the calendar, a success dialog
 * opens, and the user detail is fetched again. The detail callback marks the signed days, locks
 * the button if today is among them, and sends a next-integral broadcast once after a fresh
 * sign-in. signInPending and signInRefreshing carry that state between the calls. Both the detail
 * and the coupon list load from cache first, and their callbacks then chain a network load.
 */
package com.android.zenvoria.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.GoodRecommendAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.dialog.SignInRulesDialog;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.CouponCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.request.MainTabBroadcast;
import com.android.zenvoria.request.ShareFinishManager;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.DragTopScrollView;
import com.android.zenvoria.view.month.CalendarUtil;
import com.android.zenvoria.view.month.CellMonthLinearLayout;
import com.android.zenvoria.view.month.MonthData;
import com.android.zenvoria.view.month.YearMonth;
import com.nursenote.utils_library.CollectionUtils;

import java.util.Date;

import okhttp3.Call;

/**
 * 每日签到
 */
public class UserSignInFragment extends BaseListFragment implements IntegralListView.IntegralListListener {
    private BaseToolbarLinearLayout toolbarLayout3;
    private DragTopScrollView dragScrollView;
    private TextView signButton, rulesButton;
    private TextView shareButton;
    private CellMonthLinearLayout calendarLayout;
    private SignInRulesDialog rulesDialog;
    private CommonIconDialog signSuccessDialog;
    private GoodRecommendAdapter adapter;
    /**
     * Mirrors the button state set by updateSignButton; the click handler asks for a sign-in only
     * while this is false.
     */
    private boolean signedIn;
    private ShareFinishManager shareDialog;
    /**
     * signInPending is set by a successful sign-in and cleared in the detail callback's onAfter.
     * signInRefreshing records whether the current detail request used the cache, and it also
     * makes that request silent.
     */
    private boolean signInPending, signInRefreshing;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean enable, String message) {

    }

    @Override
    public void initView2() {
        setTitle("签到", true);
        setTitleColor(R.color.white);
        setToolbarBackground(R.color.black_grey);
        setNavigationIcon(R.mipmap.ic_back_white);

        // The root layout's divider line is removed so the toolbar background joins the dark
        // header.
        toolbarLayout3 = (BaseToolbarLinearLayout) findView(R.id.fg_user_sign_in_rootView);
        toolbarLayout3.removeLineView();

        // recyclerView is used only after this base call, so the toolbar setup runs before it and
        // the list setup after it.
        super.initView2();
        //不需要下拉刷新上啦加载
        setRefreshEnabled(false);
        recyclerView.addItemDecoration(GoodRecommendAdapter.createItemDecoration(activity));

        dragScrollView = (DragTopScrollView) findView(R.id.fg_user_integral_dragView);
        // Registers this fragment as the drag view's scroll container; getScrollableView hands it
        // the recyclerView.
        dragScrollView.setCurrentScrollableContainer(this);

        signButton = (TextView) findView(R.id.fg_user_sign_in_tv_sign);
        rulesButton = (TextView) findView(R.id.fg_user_sign_in_tv_rules);
        shareButton = (TextView) findView(R.id.fg_user_sign_in_tv_share);

        signButton.setOnClickListener(buttonClickListener);
        rulesButton.setOnClickListener(buttonClickListener);
        shareButton.setOnClickListener(buttonClickListener);
        // signedIn is still false on first creation, so the button starts enabled with the sign-in
        // label until a detail response says otherwise.
        updateSignButton(signedIn);

        // The calendar must be found here because initData calls setValues on it right away.
        calendarLayout = (CellMonthLinearLayout) findView(R.id.fg_user_sign_in_cellMonthLayout);
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //签到
                case R.id.fg_user_sign_in_tv_sign:
                    if (!signedIn) {
                        // The heartbeat request is the sign-in call, and its result goes to
                        // signInCallback. Taps after a success are ignored because
                        // updateSignButton(true) sets signedIn and disables the button.
                        getRequestHelper().requestHeartbeat(1, signInCallback);
                    }
                    break;
                case R.id.fg_user_sign_in_tv_rules:
                    showRulesDialog();
                    break;
                case R.id.fg_user_sign_in_tv_share:
                    // The share manager is created or refreshed with the activity name before the
                    // share screen opens.
                    showShareDialog();
                    ActivityNavigator.openShareNormalDefault(activity, 2);
                    break;
            }
        }
    };

    LoginCallback signInCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        // Shows any error from the response, then on success updates the UI before the server
        // confirms the new state. signInPending makes the next detail response send the broadcast.
        // Requesting without cache sets signInRefreshing to false, so the broadcast is not
        // suppressed.
        public void handleResponse(ApiResponse apiResponse) {
            ResultUtils.showErrorMessage(activity, apiResponse);
            if (ResultUtils.isSuccess(apiResponse)) {
                signInPending = true;
                updateSignButton(true);
                //calendar
                calendarLayout.setTodaySignIn("" + CalendarUtil.getDayOf(new Date()));
                showSignSuccessDialog();
                requestSignInStatus(false);
            }
        }
    };

    ResultCallback signStatusCallback = new ResultCallback() {
        @Override
        public void onResponse(Object o) {
            handleResult((UserDetail) o);
        }

        @Override
        public void handleResult(UserDetail apiDetail) {
            super.handleResult(apiDetail);
            if (ResultUtils.isSuccess(apiDetail)) {
                calendarLayout.setTodaySignIn(apiDetail.signDays);
                String today = "" + CalendarUtil.getDayOf(new Date());
                if (CollectionUtils.isNotEmpty(apiDetail.signDays) && apiDetail.signDays.contains(today)) {
                    updateSignButton(true);
                }
                // Sends the broadcast only for a network response that follows a fresh sign-in. A
                // cached load has signInRefreshing true and so never sends it.
                if (!signInRefreshing && signInPending) {
                    Intent intent = new Intent("broadcast_sign_in_next_integral");
                    LocalBroadcastUtils.sendBroadcast2(activity, intent);
                }
            }

            // Runs even when the cached load fails. The follow-up request sets signInRefreshing to
            // false, so the chain stops after one network request.
            if (signInRefreshing) {
                requestSignInStatus(false);
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Cleared after every detail response, so one successful sign-in sends the broadcast
            // at most once.
            signInPending = false;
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
            // Cached loads run silently, while the network refresh that follows them does not.
            return signInRefreshing;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }
    };

    @Override
    public void initData() {
        // The calendar shows the current year and month. It is filled before the status request,
        // whose callback marks the signed days on it.
        MonthData monthData = new MonthData();
        monthData.setYearMonth(new YearMonth(CalendarUtil.getCurrentYear(), CalendarUtil.getCurrentMonth()));

        calendarLayout.setValues(monthData);
        // Cached detail first; signStatusCallback chains the network request.
        requestSignInStatus(true);

        // Coupon list from cache first; listCallback chains the network page.
        requestSignInList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog and the share manager are created lazily, so each is released only if it was
        // built, then nulled.
        if (rulesDialog != null) {
            rulesDialog.release();
            rulesDialog = null;
        }
        if (signSuccessDialog != null) {
            signSuccessDialog.release();
            signSuccessDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
    }

    @Override
    protected boolean hasEmptyView() {
        // No separate empty view; handleCoupons toggles the empty state itself.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_sign_in;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = GoodRecommendAdapter.createAdapter(activity);
        return adapter;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return GoodRecommendAdapter.createLayoutManager(activity);
    }

    @Override
    public void loadData() {
        requestSignInList(false);
    }

    CouponCallback listCallback = new CouponCallback() {

        @Override
        public void onResponse(Object o) {
            handleCoupons((ListResult<Coupon>) o);
        }

        @Override
        public int getStatus() {
            return 1;
        }

        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public String getToken() {
            return null;
        }

        // Updates paging from couponListResult.page, then replaces or appends the items depending
        // on hasMore(). An empty page clears the list and shows the empty state when the list is
        // already empty or no more pages remain. endLoading and setHasMore run even on failure, so
        // the loading footer always stops.
        public void handleCoupons(ListResult<Coupon> couponListResult) {
            boolean enableLoad = false;
            if (ResultUtils.isSuccess(couponListResult)) {
                setTotalCount(couponListResult.page);
                enableLoad = adapter.isLoadable(hasMorePages(), couponListResult.items);
                //show coupons
                if (CollectionUtils.isNotEmpty(couponListResult.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(couponListResult.items, hasMore());
                } else if (adapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    adapter.setItems(null);
                }
            }

            endLoading();
            adapter.setHasMore(enableLoad);
            // useCache is the base-class flag set by requestSignInList. After a cached result the
            // list is loaded again from the network, and that call sets useCache to false, which
            // ends the chain.
            if (useCache) {
                requestSignInList(false);
            }
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // After a failed coupon request the page is refreshed through the base class.
            refreshPage();
        }
    };

    @Override
    public void onLoadPage(int page) {
        // The page argument is not used; requestSignInList reads getCurrentPage() instead.
        requestSignInList(false);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * 更新签到按钮状态
     * @param signed    是否已签到
     */
    private void updateSignButton(boolean signed) {
        signedIn = signed;
        signButton.setEnabled(!signed);
        signButton.setText(signed ? R.string.has_sign_in : R.string.sign_in);

        DisplayUtils.setButtonStyle(signed, signButton);
    }

    /**
     * 初始化分享管理器并记录当前页面类名
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareFinishManager(activity) {
                @Override
                public void onRequestFinished() {
                    super.onRequestFinished();
                }
            };
        }
        shareDialog.targetClassName = activity.getClass().getSimpleName();
    }

    /**
     * 显示签到规则对话框
     */
    private void showRulesDialog() {
        // The title and content are set only when the dialog is first built; later calls just show
        // it again.
        if (rulesDialog == null) {
            rulesDialog = new SignInRulesDialog(activity);
            rulesDialog.setTitle(R.string.sign_in_rules);
            rulesDialog.setContent(R.string.user_sign_in_rules);
        }
        rulesDialog.show();
    }

    /**
     * 显示签到成功对话框
     */
    private void showSignSuccessDialog() {
        if (signSuccessDialog == null) {//iconType = 1, layoutMode = 4
            signSuccessDialog = new CommonIconDialog(activity) {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                }

                @Override
                public void onRightClick() {
                    super.onRightClick();
                    // Sends a main tab change with value 2, then closes this screen.
                    MainTabBroadcast.sendMainTabChange(activity, 2);
                    onBackClick();
                }
            };
            signSuccessDialog.setIconType(1);
            signSuccessDialog.setLayoutMode(4);
            signSuccessDialog.setLeftText("知道了");
            signSuccessDialog.setRightText("前往兑换");
            signSuccessDialog.applyTitleStyle();

            signSuccessDialog.setTitle("签到成功");
            signSuccessDialog.setContent("（第一次）签到1天赠送10积分/签到连续2天签到赠送20积分，明天连续签到送30积分哦！");
        }
        signSuccessDialog.show();
    }

    /**
     * 请求签到状态
     * @param useCache  是否使用缓存的数据
     */
    private void requestSignInStatus(boolean useCache) {
        // The flag is stored before the request so that isSilent and handleResult see the mode of
        // this particular request.
        signInRefreshing = useCache;
        getRequestHelper().requestUserDetails(useCache, null, signStatusCallback);
    }

    private void requestSignInList(boolean useCache) {
        // Stored for handleCoupons, which uses it to decide whether to chain a network reload.
        this.useCache = useCache;
        getCouponApi().getRecommendedCoupons(useCache, getCurrentPage(), listCallback);
    }
}
