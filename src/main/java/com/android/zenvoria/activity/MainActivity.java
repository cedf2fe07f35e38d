package com.android.zenvoria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.base.BaseMainFragment;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.listener.ColorStateListener;
import com.android.zenvoria.listener.ColorProvider;
import com.android.zenvoria.fragment.MainDiscoveryFragment;
import com.android.zenvoria.fragment.MainIntegralMallFragment;
import com.android.zenvoria.fragment.MainMineFragment;
import com.android.zenvoria.fragment.MainMovieDateFragment;
import com.android.zenvoria.fragment.MainMovieNewsFragment;
import com.android.zenvoria.fragment.UserMsgListFragment;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.request.UserRequester;
import com.android.zenvoria.request.GeoDataLoader;
import com.android.zenvoria.map.LocationHelper;
import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.im.ImHelper;
import com.android.zenvoria.im.MessageParser;
import com.android.zenvoria.im.ConversationEntry;
import com.android.zenvoria.im.ConversationItem;
import com.android.zenvoria.im.SystemMessage;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.ColorUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.view.MyMaskImageView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.umeng.analytics.MobclickAgent;
import qiu.niorgai.statusbar.StatusBarCompat;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 描述：主页
 */
public class MainActivity extends BaseActivity implements ColorProvider, ConversationView {
    public static final int TAB_MOVIE_NEWS = 0;
    public static final int TAB_MOVIE_DATE = TAB_MOVIE_NEWS + 1;
    public static final int TAB_INTEGRAL_MALL = TAB_MOVIE_DATE + 1;
    public static final int TAB_DISCOVERY = TAB_INTEGRAL_MALL + 1;
    public static final int TAB_MINE = TAB_DISCOVERY + 1;
    public static final String EXTRA_TAB = "tab";
    public static final int NO_TAB = -1;

    private TextView movieNewsLabel;
    private TextView movieDateLabel;
    private TextView discoveryLabel;
    private TextView integralMallLabel;
    private TextView mineLabel;

    private MainMovieNewsFragment movieNewsFragment;
    private MainMovieDateFragment movieDateFragment;
    private MainDiscoveryFragment discoveryFragment;
    private MainIntegralMallFragment integralMallFragment;
    private MainMineFragment mineFragment;

    private UserRequester friendshipPresenter;
    private LocationHelper imMessagePresenter;
    private long lastBackPressTime;
    private boolean statusBarDark;
    private ImHelper imLoginManager;//im login
    private ConversationPresenter conversationPresenter;
    private int unreadMsgCount;

    private FrameLayout contentLayout;
    private BGABadgeLinearLayout movieNewsTab;
    private BGABadgeLinearLayout movieDateTab;
    private BGABadgeLinearLayout discoveryTab;
    private BGABadgeLinearLayout integralMallTab;
    private BGABadgeLinearLayout mineTab;

    private MyMaskImageView movieNewsIcon;
    private MyMaskImageView movieDateIcon;
    private MyMaskImageView discoveryIcon;
    private MyMaskImageView integralMallIcon;
    private MyMaskImageView mineIcon;

    private int selectedTabId = NO_TAB;

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == selectedTabId) {//click on the already selected tab
                switch (v.getId()) {
                    case R.id.act_main_bottomBar_movie_date:
                        movieDateFragment.clearFragments();
                        break;
                    case R.id.act_main_bottomBar_integral_mall:
                        integralMallFragment.clearFragments();
                        break;
                    case R.id.act_main_bottomBar_discovery:
                        discoveryFragment.clearFragments();
                        break;
                    case R.id.act_main_bottomBar_mine:
                        mineFragment.clearFragments();
                        break;
                }
                return;
            }

            int index = TAB_MOVIE_NEWS;
            BaseMainFragment oldFragment = null;//last fragment
            int oldIndex = TAB_MOVIE_NEWS;
            switch (selectedTabId) {
                case R.id.act_main_bottomBar_movie_news:
                    oldFragment = movieNewsFragment;
                    oldIndex = TAB_MOVIE_NEWS;
                    break;
                case R.id.act_main_bottomBar_movie_date:
                    oldFragment = movieDateFragment;
                    oldIndex = TAB_MOVIE_DATE;
                    break;
                case R.id.act_main_bottomBar_integral_mall:
                    oldFragment = integralMallFragment;
                    oldIndex = TAB_INTEGRAL_MALL;
                    break;
                case R.id.act_main_bottomBar_discovery:
                    oldFragment = discoveryFragment;
                    oldIndex = TAB_DISCOVERY;
                    break;
                case R.id.act_main_bottomBar_mine:
                    oldFragment = mineFragment;
                    oldIndex = TAB_MINE;
                    break;
            }

            BaseMainFragment nextFragment = null;
            switch (v.getId()) {
                case R.id.act_main_bottomBar_movie_news:
                    nextFragment = movieNewsFragment;
                    index = TAB_MOVIE_NEWS;
                    break;
                case R.id.act_main_bottomBar_movie_date:
                    nextFragment = movieDateFragment;
                    index = TAB_MOVIE_DATE;
                    break;
                case R.id.act_main_bottomBar_integral_mall:
                    nextFragment = integralMallFragment;
                    index = TAB_INTEGRAL_MALL;
                    break;
                case R.id.act_main_bottomBar_discovery:
                    nextFragment = discoveryFragment;
                    index = TAB_DISCOVERY;
                    break;
                case R.id.act_main_bottomBar_mine:
                    nextFragment = mineFragment;
                    index = TAB_MINE;
                    if (mineFragment != null) {
                        mineFragment.initViews();//fresh
                    }
                    break;
            }

            // update tab
            selectedTabId = v.getId();
            if (nextFragment == null) {
                addFragment(getFragmentAt(index), oldFragment);
            } else {
                switchFragment(nextFragment, oldFragment);
            }
            onTabChanged(index, oldIndex);
            selectTab(index);
        }
    };

    BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.nursenotes.zenvoria.login_success".equals(action)) {
                initMsgObserver();
                loginIm();
                Logger.info("info", "BROADCAST_LOGIN_SUCCESS....");
                // reload
                if (movieNewsFragment != null) {
                    movieNewsFragment.initViews();
                }
                if (movieDateFragment != null) {
                    movieDateFragment.initViews();
                }
                if (discoveryFragment != null) {
                    discoveryFragment.initViews();
                }
                if (integralMallFragment != null) {
                    integralMallFragment.initViews();
                }
                if (mineFragment != null) {
                    mineFragment.initViews();
                }

                if (TextUtils.isEmpty(UserPrefs.getUserId(activity))) {
                    movieDateTab.hiddenBadge();
                }
            } else if ("broadcast_main_tab_change".equals(action)) {
                Logger.info("info", "BROADCAST_MAIN_TAB_CHANGE....");
                int tabIndex = intent.getIntExtra(EXTRA_TAB, NO_TAB);
                switch (tabIndex) {
                    case TAB_MOVIE_NEWS:
                        movieNewsTab.performClick();
                        break;
                    case TAB_MOVIE_DATE:
                        movieDateTab.performClick();
                        break;
                    case TAB_INTEGRAL_MALL:
                        integralMallTab.performClick();
                        break;
                    case TAB_DISCOVERY:
                        discoveryTab.performClick();
                        break;
                    case TAB_MINE:
                        mineTab.performClick();
                        break;
                }
            } else if ("broadcast_user_info_change".equals(action)) {
                if (mineFragment != null) {
                    mineFragment.initViews();//fresh mine
                }
            } else if ("broadcast_im_msg_count_change".equals(action)) {
                int unreadMsgCount = (int) intent.getLongExtra("msgCount", 0);
                updateMsgBadge(unreadMsgCount);
            }
        }
    };

    private int normalTextColor = -1;
    private int selectedTextColor = -1;
    private int statusBarColor = -1;
    ColorStateListener statusBarCallback = new ColorStateListener() {
        @Override
        public void setState(boolean buttonDraw, @ColorInt int buttonColor) {
            statusBarDark = buttonDraw;
            statusBarColor = buttonColor;
            updateStatusBar();
        }
    };

    LoginCallback userInfoCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse response) {

        }
    };

    /*************************
     *   Activity lifecycle  *
     *************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.setInForeground(true);// 切换至前台
        setContentView(R.layout.activity_main);

        StatusBarCompat.setTranslucentStatusBar(activity);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public android.support.v4.app.Fragment createContentFragment() {
        return null;
    }

    @Override
    public void initViews() {
        contentLayout = (FrameLayout) findView(R.id.main_content_layout);

        movieNewsTab = (BGABadgeLinearLayout) findView(R.id.act_main_bottomBar_movie_news);
        movieDateTab = (BGABadgeLinearLayout) findView(R.id.act_main_bottomBar_movie_date);
        discoveryTab = (BGABadgeLinearLayout) findView(R.id.act_main_bottomBar_discovery);
        integralMallTab = (BGABadgeLinearLayout) findView(R.id.act_main_bottomBar_integral_mall);
        mineTab = (BGABadgeLinearLayout) findView(R.id.act_main_bottomBar_mine);

        movieNewsTab.setOnClickListener(tabClickListener);
        movieDateTab.setOnClickListener(tabClickListener);
        discoveryTab.setOnClickListener(tabClickListener);
        integralMallTab.setOnClickListener(tabClickListener);
        mineTab.setOnClickListener(tabClickListener);

        movieNewsIcon = (MyMaskImageView) findView(R.id.act_main_bottomBar_movie_news_iv);
        movieDateIcon = (MyMaskImageView) findView(R.id.act_main_bottomBar_movie_date_iv);
        discoveryIcon = (MyMaskImageView) findView(R.id.act_main_bottomBar_discovery_iv);
        integralMallIcon = (MyMaskImageView) findView(R.id.act_main_bottomBar_integral_mall_iv);
        mineIcon = (MyMaskImageView) findView(R.id.act_main_bottomBar_mine_iv);

        movieNewsLabel = (TextView) findView(R.id.act_main_bottomBar_movie_news_tv);
        movieDateLabel = (TextView) findView(R.id.act_main_bottomBar_movie_date_tv);
        discoveryLabel = (TextView) findView(R.id.act_main_bottomBar_discovery_tv);
        integralMallLabel = (TextView) findView(R.id.act_main_bottomBar_integral_mall_tv);
        mineLabel = (TextView) findView(R.id.act_main_bottomBar_mine_tv);
    }

    @Override
    public void initData() {
        registerTabReceiver();
        initDefaultTab();

        initMsgObserver();
        initConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterTabReceiver();

        if (imMessagePresenter != null) {
            imMessagePresenter.release();
            imMessagePresenter = null;
        }

        if (friendshipPresenter != null) {
            friendshipPresenter.submitUrls();
            friendshipPresenter = null;
        }
        GeoDataLoader.getInstance(activity).release();

        destroyConversation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean resultHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            resultHandled = true;
        } else {
            resultHandled = super.onKeyDown(keyCode, event);
        }
        return resultHandled;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.main_content_layout;
    }

    @Override
    public boolean shouldAnimateFinish() {
        return false;
    }

    /*************************
     *        Tab logic      *
     *************************/

    private void initDefaultTab() {
        addFragmentToContainer(getMovieNewsFragment());

        // update tab
        selectedTabId = R.id.act_main_bottomBar_movie_news;
        selectTab(0);
    }

    private void selectTab(int index) {
        movieNewsIcon.setImageResource(R.mipmap.ic_main_film);
        movieDateIcon.setImageResource(R.mipmap.ic_main_date);
        discoveryIcon.setImageResource(R.mipmap.ic_main_find);
        integralMallIcon.setImageResource(R.mipmap.ic_main_integrated_mall);
        mineIcon.setImageResource(R.mipmap.ic_main_mine);

        movieNewsLabel.setTextColor(getPrimaryColor());
        movieDateLabel.setTextColor(getPrimaryColor());
        discoveryLabel.setTextColor(getPrimaryColor());
        integralMallLabel.setTextColor(getPrimaryColor());
        mineLabel.setTextColor(getPrimaryColor());

        switch (index) {
            case TAB_MOVIE_NEWS:
                movieNewsIcon.setImageResource(R.mipmap.ic_main_film_select);
                movieNewsLabel.setTextColor(getSecondaryColor());
                break;
            case TAB_MOVIE_DATE:
                movieDateIcon.setImageResource(R.mipmap.ic_main_date_select);
                movieDateLabel.setTextColor(getSecondaryColor());
                break;
            case TAB_INTEGRAL_MALL:
                integralMallIcon.setImageResource(R.mipmap.ic_main_integrated_mall_select);
                integralMallLabel.setTextColor(getSecondaryColor());
                break;
            case TAB_DISCOVERY:
                discoveryIcon.setImageResource(R.mipmap.ic_main_find_select);
                discoveryLabel.setTextColor(getSecondaryColor());
                break;
            case TAB_MINE:
                mineIcon.setImageResource(R.mipmap.ic_main_mine_select);
                mineLabel.setTextColor(getSecondaryColor());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward the result to the fragment of the selected tab
        switch (selectedTabId) {
            case R.id.act_main_bottomBar_movie_news:
                getMovieNewsFragment().onActivityResult(requestCode, resultCode, data);
                break;
            case R.id.act_main_bottomBar_movie_date:
                getMovieDateFragment().onActivityResult(requestCode, resultCode, data);
                break;
            case R.id.act_main_bottomBar_integral_mall:
                getIntegralMallFragment().onActivityResult(requestCode, resultCode, data);
                break;
            case R.id.act_main_bottomBar_discovery:
                getDiscoveryFragment().onActivityResult(requestCode, resultCode, data);
                break;
            case R.id.act_main_bottomBar_mine:
                getMineFragment().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void registerTabReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nursenotes.zenvoria.login_success");
        intentFilter.addAction("broadcast_main_tab_change");
        intentFilter.addAction("broadcast_user_info_change");
        intentFilter.addAction("broadcast_im_msg_count_change");
        LocalBroadcastUtils.registerReceiver2(activity, tabReceiver, intentFilter);
    }

    private void unregisterTabReceiver() {
        if (tabReceiver != null) {
            LocalBroadcastUtils.unregisterReceiver2(activity, tabReceiver);
        }
    }

    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            AppUtils.showToast(this, "再按一次退出应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.setInForeground(false);// 切到后台
            MobclickAgent.onKillProcess(activity);
            finish();
        }
    }

    public void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hideFragment);
        transaction.show(showFragment);
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(Fragment newFragment, Fragment hideFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hideFragment);
        transaction.add(R.id.main_content_layout, newFragment);
        transaction.commitAllowingStateLoss();
    }

    private Fragment getFragmentAt(int index) {
        Fragment fragment = null;
        switch (index) {
            case TAB_MOVIE_NEWS:
                fragment = getMovieNewsFragment();
                break;
            case TAB_MOVIE_DATE:
                fragment = getMovieDateFragment();
                break;
            case TAB_INTEGRAL_MALL:
                fragment = getIntegralMallFragment();
                break;
            case TAB_DISCOVERY:
                fragment = getDiscoveryFragment();
                break;
            case TAB_MINE:
                fragment = getMineFragment();
                break;
        }
        return fragment;
    }

    private MainMovieNewsFragment getMovieNewsFragment() {
        if (movieNewsFragment == null) {
            movieNewsFragment = new MainMovieNewsFragment();
        }
        return movieNewsFragment;
    }

    private MainMovieDateFragment getMovieDateFragment() {
        if (movieDateFragment == null) {
            movieDateFragment = new MainMovieDateFragment();
            movieDateFragment.setDateIndex(unreadMsgCount);
        }
        return movieDateFragment;
    }

    private MainDiscoveryFragment getDiscoveryFragment() {
        if (discoveryFragment == null) {
            discoveryFragment = new MainDiscoveryFragment();
        }
        return discoveryFragment;
    }

    private MainIntegralMallFragment getIntegralMallFragment() {
        if (integralMallFragment == null) {
            integralMallFragment = new MainIntegralMallFragment();
        }
        return integralMallFragment;
    }

    private MainMineFragment getMineFragment() {
        if (mineFragment == null) {
            mineFragment = new MainMineFragment();
        }
        return mineFragment;
    }

    /*************************
     *   Color set with fragment    *
     *************************/

    @Override
    public int getPrimaryColor() {
        if (selectedTextColor == -1) {
            selectedTextColor = ColorUtils.getGreyNormalTextColor(this);
        }
        return selectedTextColor;
    }

    @Override
    public int getSecondaryColor() {
        if (normalTextColor == -1) {
            normalTextColor = ColorUtils.getCommonBlueColor(this);
        }
        return normalTextColor;
    }

    /*************************
     *   Status bar set on tab change    *
     *************************/

    private void onTabChanged(int currentIndex, int previousIndex) {
        if (currentIndex != previousIndex) {
            // movie news & integral mall use a translucent status bar
            if (currentIndex == TAB_INTEGRAL_MALL || currentIndex == TAB_MOVIE_NEWS) {
                statusBarDark = true;
            } else {
                statusBarDark = false;
            }
            updateStatusBar();
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    private void updateStatusBar() {
        if (statusBarDark) {
            StatusBarCompat.setTranslucentStatusBar(activity);
        } else {
            if (statusBarColor == -1) {
                if (super.statusBarColor == 0) {
                    super.statusBarColor = ColorUtils.getGreyLightColor(activity);
                }
                statusBarColor = super.statusBarColor;
            }
            StatusBarCompat.setStatusBarColor(activity, statusBarColor);
        }
    }

    /*************************
     *     Message logic     *
     *************************/

    private void initMsgObserver() {
        if (imMessagePresenter == null) {
            imMessagePresenter = new LocationHelper(activity);
        }
        imMessagePresenter.requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(PoiInfo info) {
                if (info != null) {
                    getFriendshipPresenter().updateLocation(String.valueOf(info.longitude), String.valueOf(info.latitude), userInfoCallback);
                    AppState.lastLocation = info;
                }
            }
        });
    }

    private UserRequester getFriendshipPresenter() {
        if (friendshipPresenter == null) {
            friendshipPresenter = new UserRequester(getDataManager());
        }
        return friendshipPresenter;
    }

    /**
     * im login
     */
    private void loginIm() {
        String userId = UserPrefs.getUserId(activity);
        String userSig = UserPrefs.getTimSig(activity);
        if (TextUtils.isEmpty(userId)) {
            // no user: clear the credentials and log out
            getImLoginManager().login(null, null);
            getImLoginManager().logout();
        } else {
            getImLoginManager().login(userId, userSig);
            getImLoginManager().connect();
        }
    }

    private ImHelper getImLoginManager() {
        if (imLoginManager == null) {
            imLoginManager = new ImHelper(activity);
        }
        return imLoginManager;
    }

    /**
     * Loads the conversations.
     */
    private void initConversation() {
        conversationPresenter = new ConversationPresenter(this);
        conversationPresenter.getConversation();
    }

    private void destroyConversation() {
        if (conversationPresenter != null) {
            conversationPresenter.onDestroy();
            conversationPresenter = null;
        }
    }

    // ConversationView

    @Override
    public void initView(List<TIMConversation> conversationList) {
        conversations.clear();
        for (TIMConversation item : conversationList) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    conversations.add(new ConversationEntry(item));
                    break;
                case System:
                default:
                    break;
            }
        }
    }

    @Override
    public void updateMessage(TIMMessage message) {
        if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }
        if (MessageParser.parse(message) instanceof SystemMessage) {
            return;
        }

        ConversationEntry entry;
        entry = new ConversationEntry(message.getConversation());
        Iterator<ConversationItem> characterIterator = conversations.iterator();
        while (characterIterator.hasNext()) {
            ConversationItem conversationItem = characterIterator.next();
            if (entry.equals(conversationItem)) {
                entry = (ConversationEntry) conversationItem;
                characterIterator.remove();
                break;
            }
        }
        entry.setMessage(MessageParser.parse(message));
        conversations.add(entry);
        Collections.sort(conversations);
        refresh();
    }

    @Override
    public void updateFriendshipMessage() {

    }

    @Override
    public void removeConversation(String identify) {

    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {

    }


    @Override
    public void refresh() {
        Collections.sort(conversations);
        updateMsgBadge((int) UserMsgListFragment.getTotalUnreadCount(conversations));
    }

    private List<ConversationItem> conversations = new LinkedList<>();

    private void updateMsgBadge(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
        String text = FormatUtils.formatBadgeCount(unreadMsgCount);
        if (TextUtils.isEmpty(text)) {
            movieDateTab.hiddenBadge();
        } else {
            movieDateTab.showTextBadge(text);
        }

        if (movieDateFragment != null) {
            movieDateFragment.selectDate(unreadMsgCount);
        }
    }
}
