/*
 * Hosts two child lists, red packets and games, in one container and switches between them with a
 * two-tab header in place of the toolbar. initData adds both lazily created children once and
 * shows the red-packet list. After that, tab taps only hide one child and show the other, so each
 * keeps its own state. Activity results and refreshChildren go to both children whichever is
 * visible. The header's right-hand text opens the red-packet publish screen when
 * DisplayUtils.requireLogin returns false.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.TwoTabLayout;

/**
 * 发现：抢红包与玩游戏
 */
public class DiscoveryFragment extends BaseNetFragment implements SwipeRefreshLayout.OnRefreshListener {

    private BaseToolbarLinearLayout toolbar2;
    private TwoTabLayout tabLayout;
    private DiscoveryGameListFragment gameFragment;
    private DiscoveryRedPacketListFragment redPacketFragment;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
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
    public void onNetResult(boolean isHidden, String apiPath) {

    }

    @Override
    public void initView2() {
        //隐藏Toolbar
        toolbar2 = (BaseToolbarLinearLayout) findView(R.id.fg_discovery_rootView);
        // Removes the layout's own toolbar; TwoTabLayout supplies the tab titles and the
        // right-hand text instead.
        toolbar2.removeToolbar();
        //设置tab
        tabLayout = (TwoTabLayout) findView(R.id.fg_discovery_layout_toolbar);
        tabLayout.setTabTitles("抢红包", "玩游戏");
        //设置右侧文字
        tabLayout.setRightTv("派红包");
        //设置 tab监听
        tabLayout.setOnTwoTabSelectListener(tabSelectListener);
        //设置右边监听
        tabLayout.setOnOtherClickListener(otherClickListener);
    }

    @Override
    public void initData() {
        // Both children are added before switchTab runs, because switchFragment only hides and
        // shows fragments that are already attached.
        addFragment(getGameFragment());
        addFragment(getRedPacketFragment());
        switchTab(true);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Reloads both lists, whether they are visible or not.
     */
    public void refreshChildren() {
        getRedPacketFragment().reload();
        getGameFragment().reload();
    }

    TwoTabLayout.OnTwoTabSelectListener tabSelectListener = new TwoTabLayout.OnTwoTabSelectListener() {
        @Override
        public void onFirstTabSelected() {
            switchTab(true);
        }

        @Override
        public void onSecondTabSelected() {
            switchTab(false);
        }
    };

    TwoTabLayout.ToolbarClickListener otherClickListener = new TwoTabLayout.ToolbarClickListener() {
        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightIconLeftClick() {

        }

        @Override
        public void onRightIconRightClick() {

        }

        @Override
        public void onRightTextClick() {
            // Opens the publish screen only when DisplayUtils.requireLogin returns false;
            // otherwise nothing else happens here.
            if (!DisplayUtils.requireLogin(activity)) {
                ActivityNavigator.openPublishRedPackageDefault(activity, 14);
            }
        }
    };

    /**
     * true shows the red-packet list and hides the games list, and false does the reverse. The
     * first tab maps to true.
     */
    private void switchTab(boolean isRedPacket) {
        if (isRedPacket) {
            switchFragment(getRedPacketFragment(), getGameFragment());
        } else {
            switchFragment(getGameFragment(), getRedPacketFragment());
        }
    }

    /**
     * Each child receives every request code, whichever one started the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getGameFragment().onActivityResult(requestCode, resultCode, data);
        getRedPacketFragment().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each getter builds its child only once, so adding, switching, reloading and result
     * forwarding all reach the same instance.
     */
    private DiscoveryGameListFragment getGameFragment() {
        if (gameFragment == null) {
            gameFragment = new DiscoveryGameListFragment();
        }
        return gameFragment;
    }

    private DiscoveryRedPacketListFragment getRedPacketFragment() {
        if (redPacketFragment == null) {
            redPacketFragment = new DiscoveryRedPacketListFragment();
        }
        return redPacketFragment;
    }

    /**
     * Shows current and hides target in one transaction. commitAllowingStateLoss lets the
     * transaction commit even after the host's state was saved, at the cost of the change possibly
     * being lost on restore.
     */
    public void switchFragment(Fragment current, Fragment target) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(target);
        transaction.show(current);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds the fragment to fg_discovery_fl_content. Each child is meant to be added only once,
     * which initData does.
     */
    protected void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fg_discovery_fl_content, fragment);
        transaction.commitAllowingStateLoss();
    }
}
