/*
 * Shows the user's balance above a four-tab paged list of balance records, with recharge and
 * withdraw actions. The balance comes from a user-details request: the first call is silent, and
 * its callback then makes one more, non-silent request. Pull-to-refresh, and an OK result from the
 * recharge or withdraw screens, reload both the balance and every tab. The drag-to-top scroll view
 * treats this fragment as its scrollable container and asks it for the current tab's RecyclerView.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.DragTopScrollView;
import com.android.zenvoria.view.SwipeRefreshColorLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的余额
 */

public class UserBalanceFragment extends BaseNetFragment implements SwipeRefreshLayout.OnRefreshListener, IntegralListView.IntegralListListener{
    /**
     * Request codes for the screens opened from here; onActivityResult matches on them.
     */
    private static final int REQUEST_WITHDRAW = 0x10;
    private static final int REQUEST_RECHARGE = 0x11;
    private BaseToolbarLinearLayout toolbar5;
    private DragTopScrollView balanceScrollView;
    private SwipeRefreshColorLayout refreshLayout;
    private TextView moneyText;
    private TextView rechargeButton; // 充值
    private TextView withdrawalButton; // 提现
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private BalancePagerAdapter pagerAdapter;

    /**
     * True while the silent first load is pending; isSilent reports it, and handleResult uses it
     * to chain the follow-up request.
     */
    private boolean loading;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_user_balance, parent, false);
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
    public void onNetResult(boolean success, String result) {

    }

    @Override
    public void initView2() {
        setTitle("我的余额", true);
        setTitleColor(R.color.white);
        setToolbarBackground(R.color.blue_deep_hard);
        setNavigationIcon(R.mipmap.ic_back_white);

        toolbar5 = (BaseToolbarLinearLayout) findView(R.id.fg_user_balance_rootView);
        toolbar5.removeLineView();

        balanceScrollView = (DragTopScrollView) findView(R.id.fg_user_balance_DragTopScrollView);
        // Registers this fragment as the container whose getScrollableView the scroll view
        // queries.
        balanceScrollView.setCurrentScrollableContainer(this);

        refreshLayout = (SwipeRefreshColorLayout) findView(R.id.fg_user_balance_swipeLayout);
        refreshLayout.setOnRefreshListener(this);

        moneyText = (TextView) findView(R.id.fg_user_balance_tv_money);
        rechargeButton = (TextView) findView(R.id.fg_user_balance_tv_recharge);
        withdrawalButton = (TextView) findView(R.id.fg_user_balance_tv_cash_withdrawal);

        rechargeButton.setOnClickListener(clickListener);
        withdrawalButton.setOnClickListener(clickListener);

        // list
        tabLayout = (SlidingTabLayout) findView(R.id.fg_user_balance_tabs);
        viewPager = (ViewPager) findView(R.id.fg_user_balance_vp);
        // With four pages, a limit of 3 keeps every page within range of whichever one is current.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new BalancePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_user_balance_tv_recharge: // 充值
                    // The result comes back to onActivityResult under REQUEST_RECHARGE.
                    ActivityNavigator.openPay(activity,2,REQUEST_RECHARGE);
                    break;
                case R.id.fg_user_balance_tv_cash_withdrawal: // 提现
                    // Withdrawal is gated in order: identity verification first, then a payment
                    // password, and only then the cash-submit screen, whose result returns under
                    // REQUEST_WITHDRAW.
                    if (!UserPrefs.isAuthenticated(activity)) {   //实名认证
                        ActivityNavigator.openVerifyIdentityInfo(activity);
                    } else if (!UserPrefs.hasPayPassword(activity)) {
                        ActivityNavigator.openPasswordSet(activity);
                    } else {
                        ActivityNavigator.openCashSubmit(activity, REQUEST_WITHDRAW);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {
        // The first load is silent; handleResult then issues the non-silent follow-up.
        loadBalance(true);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public View getScrollableView() {
        // Casts the current page's item to UserBalanceListFragment; every page the adapter builds
        // is one.
        return ((UserBalanceListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getRecyclerView();
    }

    /**
     * Makes a non-silent balance reload and calls reloadData on all four tabs.
     */
    private void refresh() {
        loadBalance(false);
        pagerAdapter.refreshAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_WITHDRAW:
                if (resultCode == Activity.RESULT_OK) {
                    refresh();
                }
                break;
            case REQUEST_RECHARGE:
                if (resultCode == Activity.RESULT_OK) {
                    // After a recharge, the stored balance is shown at once, before the refresh
                    // request returns.
                    showMoney(UserPrefs.getBalance(activity));
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    ResultCallback balanceCallback = new ResultCallback(){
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
            // Mirrors the flag set by loadBalance: true for the initial call and false afterwards.
            return loading;
        }

        @Override
        public ApiClient getCacheStore() {
            return UserBalanceFragment.this.getDataManager();
        }

        @Override
        public void onAfter() {
            // Stops the pull-to-refresh spinner once the request ends.
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void handleResult(UserDetail response) {
            super.handleResult(response);
            if (ResultUtils.isSuccess(response)) {
                showMoney(response.balance);
            }
            // Example: initData calls loadBalance(true), so loading is true. When that result
            // arrives, this calls loadBalance(false), which clears the flag, so the second result
            // does not chain again.
            if (loading) {
                loadBalance(false);
            }
        }
    };

    private void showMoney(String money) {
        // The raw balance string is passed through DisplayUtils.formatText before it is displayed.
        moneyText.setText(DisplayUtils.formatText(money));
    }

    private void loadBalance(boolean silent) {
        loading = silent;
        getRequestHelper().requestUserDetails(silent, null, balanceCallback);
    }

    private class BalancePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The titles fix the page count, because getCount returns their length.
         */
        private String[] titles = {"全部", "收入", "派发", "提现"};
        private List<UserBalanceListFragment> fragments = new ArrayList<>();

        public BalancePagerAdapter(FragmentManager fm) {
            super(fm);
            createFragments();
        }

        /**
         * The fragments are kept in this list rather than recreated, so getItem returns the same
         * instances that are reloaded here.
         */
        public void refreshAll() {
            if (CollectionUtils.isNotEmpty(fragments)) {
                for (UserBalanceListFragment fragment : fragments) {
                    fragment.reloadData();
                }
            }
        }

        private void createFragments() {
            // Creates four fragments with actions 0 to 3, one per title in the same order; the
            // bound must match the titles array, or getItem and getPageTitle would disagree.
            for (int i = 0; i <= 3; i++) {
                UserBalanceListFragment fragment = new UserBalanceListFragment();
                fragment.setAction(i);
                fragments.add(fragment);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

}
