/*
 * Builds and maintains the signed-in user's account screen: a profile header, four counters with
 * badges, a menu of entries, and a pull-to-refresh layout. When there is no token, it shows a
 * login prompt and placeholder values instead. Loading goes through loadMineInfo: a cache-allowed
 * request runs first, and mineCallback follows each cached result with a fresh request, filling
 * the views through updateUserInfo. Local broadcasts, later resumes and swipe refreshes trigger
 * new loads. Both click listeners send the user to login when there is no token before routing to
 * the target screen.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.CheckCouponCenterActivity;
import com.android.zenvoria.activity.UserVipLevelActivity;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.listener.StringCallback;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.PhoneUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.android.zenvoria.utils.VipLevelUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.MineBGANumberView;
import com.android.zenvoria.view.MineMenuItemView;
import com.android.zenvoria.view.SwipeRefreshColorLayout;

/**
 * Registers itself in initView2 as the swipe layout's refresh listener, so onRefresh runs on each
 * pull gesture.
 */
public class MineFragment extends BaseNetFragment implements SwipeRefreshLayout.OnRefreshListener {

	private BGABadgeImageView msgIcon;

	private View loginLayout;
	private View notLoginLayout;

	private View userInfoLayout;
	private TextView nameView;
	private TextView tipView;
	private CircleImageView iconView;
	private TextView vipView;
	private TextView friendView;
	private TextView signView;

	private MineBGANumberView integralView;
	private MineBGANumberView couponView;
	private MineBGANumberView goodFriendView;
	private MineBGANumberView movieDateView;

	private MineMenuItemView balanceItem;
	private MineMenuItemView envelopeItem;
	private MineMenuItemView focusItem;
	private MineMenuItemView scoreItem;
	private MineMenuItemView commentsItem;
	private MineMenuItemView ticketItem;
	private MineMenuItemView setItem;
	private MineMenuItemView checkCouponItem;
	private MineMenuItemView callItem;

	private SwipeRefreshColorLayout refreshLayout;

	/**
	 * Lets onResume skip its first call; every later resume reloads the user details.
	 */
	private boolean firstResume = true;

	private StringCallback listener;

	/**
	 * No URL of its own; user details are requested through getRequestHelper().requestUserDetails
	 * instead.
	 */
	@Override
	public String getBaseUrl() {
		return null;
	}

	@Override
	public String getApiPath() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	/**
	 * Left empty because results for this screen arrive through mineCallback.
	 */
	@Override
	public void onNetResult(boolean isSuccess, String message) {
	}

	/**
	 * Binds every view field and wires the listeners; updateUserInfo and setLoginState dereference
	 * these fields, so this must run before any load result arrives.
	 */
	@Override
	public void initView2() {
		msgIcon = (BGABadgeImageView) findView(R.id.fragment_mine_iv_msg);
		msgIcon.setOnClickListener(clickListener);
		// Starts hidden, and nothing here makes it visible again; updateUserInfo only clears its
		// badge.
		msgIcon.setVisibility(View.GONE);

		userInfoLayout = findView(R.id.fg_mine_user_info_ll);
		userInfoLayout.setOnClickListener(clickListener);
		nameView = (TextView) findView(R.id.fg_mine_user_info_tv_name);
		tipView = (TextView) findView(R.id.fg_mine_user_info_tv_tip);
		iconView = (CircleImageView) findView(R.id.fg_mine_user_info_iv_icon);
		vipView = (TextView) findView(R.id.fg_mine_tag_tv_vip);
		friendView = (TextView) findView(R.id.fg_mine_tag_tv_friend);
		signView = (TextView) findView(R.id.fg_mine_tag_tv_sign);
		vipView.setOnClickListener(clickListener);
		friendView.setOnClickListener(clickListener);
		signView.setOnClickListener(clickListener);

		integralView = (MineBGANumberView) findView(R.id.fg_mine_ll_integral);
		couponView = (MineBGANumberView) findView(R.id.fg_mine_ll_card_coupons);
		goodFriendView = (MineBGANumberView) findView(R.id.fg_mine_ll_good_friend);
		movieDateView = (MineBGANumberView) findView(R.id.fg_mine_ll_movie_date_short);
		integralView.setOnClickListener(clickListener);
		couponView.setOnClickListener(clickListener);
		goodFriendView.setOnClickListener(clickListener);
		movieDateView.setOnClickListener(clickListener);

		integralView.setName(R.string.integral);
		couponView.setName(R.string.card_coupons);
		goodFriendView.setName(R.string.good_friend);
		movieDateView.setName(R.string.movie_date_short);

		integralView.setPaddingLeft(0);

		balanceItem = (MineMenuItemView) findView(R.id.fg_mine_fl_my_balance);
		envelopeItem = (MineMenuItemView) findView(R.id.fg_mine_fl_my_red_envelope);
		focusItem = (MineMenuItemView) findView(R.id.fg_mine_fl_my_focus);
		scoreItem = (MineMenuItemView) findView(R.id.fg_mine_fl_my_score_leader_boards);
		commentsItem = (MineMenuItemView) findView(R.id.fg_mine_fl_my_movie_comments);
		ticketItem = (MineMenuItemView) findView(R.id.fg_mine_fl_my_ticket_stub);
		setItem = (MineMenuItemView) findView(R.id.fg_mine_fl_set);
		checkCouponItem = (MineMenuItemView) findView(R.id.fg_mine_fl_check_coupon);
		callItem = (MineMenuItemView) findView(R.id.fg_mine_fl_call);
		balanceItem.setOnClickListener(menuClickListener);
		envelopeItem.setOnClickListener(menuClickListener);
		focusItem.setOnClickListener(menuClickListener);
		scoreItem.setOnClickListener(menuClickListener);
		commentsItem.setOnClickListener(menuClickListener);
		ticketItem.setOnClickListener(menuClickListener);
		setItem.setOnClickListener(menuClickListener);
		checkCouponItem.setOnClickListener(menuClickListener);
		callItem.setOnClickListener(menuClickListener);

		balanceItem.setName(R.string.my_balance);
		envelopeItem.setName(R.string.my_red_envelope);
		focusItem.setName(R.string.my_focus);
		scoreItem.setName(R.string.my_score_leader_boards);
		commentsItem.setName(R.string.my_movie_comments);
		ticketItem.setName(R.string.my_ticket_stub);
		setItem.setName(R.string.set);
		checkCouponItem.setName(R.string.my_check_coupon);
		callItem.setName(R.string.platform_phone);

		balanceItem.setIconRes(R.mipmap.ic_mine_balance);
		envelopeItem.setIconRes(R.mipmap.ic_mine_envelope);
		focusItem.setIconRes(R.mipmap.ic_mine_focus);
		scoreItem.setIconRes(R.mipmap.ic_mine_scoreboard);
		commentsItem.setIconRes(R.mipmap.ic_mine_movie_comment);
		ticketItem.setIconRes(R.mipmap.ic_mine_voucher);
		setItem.setIconRes(R.mipmap.ic_mine_set);
		checkCouponItem.setIconRes(R.mipmap.ic_mine_check_coupon);
		callItem.setIconRes(R.mipmap.ic_mine_call);

		focusItem.setLineVisible(false);
		ticketItem.setLineVisible(false);
		setItem.setLineVisible(false);
		checkCouponItem.setLineVisible(false);
		callItem.setLineVisible(false);

		// The phone entry's right tip starts empty; updateUserInfo never changes it, unlike the
		// other menu tips.
		callItem.setRightTip("");
		callItem.setRightTipColorRes(R.color.black);
		
		loginLayout = findView(R.id.fg_mine_ll_login);
		notLoginLayout = findView(R.id.fg_mine_ll_login_not);
		// Routed through clickListener, whose token check opens login before the switch, so this
		// layout's own case is reached only when a token exists.
		notLoginLayout.setOnClickListener(clickListener);

		refreshLayout = (SwipeRefreshColorLayout) findView(R.id.fragment_mine_swipe_layout);
		refreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Handles the header and counter views. Every click without a token opens login, whichever
	 * view was tapped; ids with no matching case do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (AppUtils.isTokenEmpty(activity)) {
				ActivityNavigator.openUserLoginDefault(activity);
				return;
			}

			switch (v.getId()) {
			case R.id.fg_mine_ll_login_not:
				ActivityNavigator.openUserLoginDefault(activity);
				break;
			case R.id.fragment_mine_iv_msg:
				ActivityNavigator.openUserMsgList(activity);
				break;
			case R.id.fg_mine_user_info_ll:
				ActivityNavigator.openUserInfo(activity, null);
				break;
			case R.id.fg_mine_tag_tv_vip:
				// 进入贵宾页面
				ActivityNavigator.startActivityClass(activity, UserVipLevelActivity.class);
				break;
			case R.id.fg_mine_tag_tv_sign:
				// 签到
				ActivityNavigator.openUserSignIn(activity);
				break;
			case R.id.fg_mine_ll_integral:
				// 我的积分
				ActivityNavigator.openUserIntegral(activity);
				break;
			case R.id.fg_mine_ll_card_coupons:
				ActivityNavigator.openUserCardCoupons(activity);
				break;
			case R.id.fg_mine_ll_good_friend:
				ActivityNavigator.openUserFriends(activity);
				break;
			case R.id.fg_mine_ll_movie_date_short:
				ActivityNavigator.openUserDateList(activity);
				break;
			}
		}
	};

	View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Settings and the service phone stay reachable without login
			if (AppUtils.isTokenEmpty(activity)) {
				if (id != R.id.fg_mine_fl_set && id != R.id.fg_mine_fl_call) {
					ActivityNavigator.openUserLoginDefault(activity);
					return;
				}
			}

			// Without a token, only the settings and phone ids reach this switch.
			switch (id) {
			case R.id.fg_mine_fl_my_balance:
				ActivityNavigator.openUserBalance(activity);
				break;
			case R.id.fg_mine_fl_my_red_envelope:
				ActivityNavigator.openUserRedPackageList(activity);
				break;
			case R.id.fg_mine_fl_my_focus:
				ActivityNavigator.openUserFocusList(activity);
				break;
			case R.id.fg_mine_fl_my_score_leader_boards:
				ActivityNavigator.openUserIntegralRanking(activity);
				break;
			case R.id.fg_mine_fl_my_movie_comments:
				ActivityNavigator.openUserMovieCommentList(activity, null);
				break;
			case R.id.fg_mine_fl_my_ticket_stub:
				ActivityNavigator.openUserTicketList(activity);
				break;
			case R.id.fg_mine_fl_check_coupon:
				// 验票
				ActivityNavigator.startActivityClass(activity, CheckCouponCenterActivity.class);
				break;
			case R.id.fg_mine_fl_set:
				ActivityNavigator.openSet(activity);
				break;
			case R.id.fg_mine_fl_call:
				PhoneUtils.dialPhone(activity, "");
				break;
			}
		}
	};

	/**
	 * A null intent leaves action empty, which matches neither branch. A sign-in update is applied
	 * from UserPrefs without a network request, while a friends change reloads everything.
	 */
	BroadcastReceiver statusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = "";
			if (intent != null) {
				action = intent.getAction();
			}
			// Refreshes only the sign-in tag and the integral counter, both read from stored
			// preferences.
			if ("broadcast_sign_in_next_integral".equals(action)) {
				updateSignInTip();
				setIntegral(UserPrefs.getCanUseIntegral(activity));
			} else if ("broadcast_user_friends_change".equals(action)) {
				loadMineInfo(true);
			}
		}
	};

	@Override
	public void initData() {
		loadMineInfo(true);
	}

	@Override
	protected void afterAttach() {
		super.afterAttach();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_sign_in_next_integral");
		filter.addAction("broadcast_user_friends_change");
		LocalBroadcastUtils.registerReceiver2(activity, statusReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastUtils.unregisterReceiver2(activity, statusReceiver);
	}

	@Override
	public void onResume() {
		// The first resume only clears the flag; later resumes call refreshData, which loads with
		// the cache allowed.
		super.onResume();
		if (firstResume) {
			firstResume = false;
			return;
		} else {
			Logger.info("onResume----->loginSuccess");
			refreshData();
		}
	}

	@Override
	public void onRefresh() {
		// Without a token, no request is made, so onAfter would never stop the spinner; it is
		// stopped here instead.
		if (AppUtils.isTokenEmpty(activity)) {
			refreshLayout.setRefreshing(false);
			return;
		}
		// Passes false so the refresh skips the cache-backed pass and its silent mode.
		loadMineInfo(false);
	}

	/**
	 * Exactly one of the two layouts is visible: the login layout for true, the not-logged-in
	 * layout for false.
	 */
	private void setLoginState(boolean isLogin) {
		int loginGone = View.GONE;
		int logoutGone = View.GONE;
		if (isLogin) {
			loginGone = View.VISIBLE;
		} else {
			logoutGone = View.VISIBLE;
		}
		loginLayout.setVisibility(loginGone);
		notLoginLayout.setVisibility(logoutGone);
	}

	/**
	 * Fills the screen from a UserDetail. With no token or a null user, it resets to the
	 * logged-out state and disables pull-to-refresh.
	 */
	private void updateUserInfo(UserDetail user) {
		if (AppUtils.isTokenEmpty(activity) || user == null) {
			refreshLayout.setEnabled(false);
			setLoginState(false);
			// Dashes stand in for counts in the logged-out state; the integral counter is reset
			// here too, not through setIntegral.
			integralView.setCount("-");
			couponView.setCount("-");
			goodFriendView.setCount("-");
			movieDateView.setCount("-");

			msgIcon.hiddenBadge();
			couponView.hiddenBadge();
			goodFriendView.hiddenBadge();
			movieDateView.hiddenBadge();

			balanceItem.setRightTip("");
			envelopeItem.setRightTip("");
			scoreItem.setRightTip("");
			commentsItem.setRightTip("");

			// The check-coupon entry is hidden when logged out; when logged in, only user.isVip
			// shows it.
			checkCouponItem.setVisibility(View.GONE);
			return;
		}
		refreshLayout.setEnabled(true);
		setLoginState(true);
		setIntegral(user.canUseIntegral);

		couponView.setCount("" + user.statCoupon);
		// A badge appears only for a positive count: statNewCoupon 3 shows a badge of "3", and 0
		// hides it. The friend and date counters follow the same rule.
		if (user.statNewCoupon > 0) {
			couponView.showTextBadge("" + user.statNewCoupon);
		} else {
			couponView.hiddenBadge();
		}

		goodFriendView.setCount("" + user.statFriends);
		if (user.statNewFriends > 0) {
			goodFriendView.showTextBadge("" + user.statNewFriends);
		} else {
			goodFriendView.hiddenBadge();
		}

		movieDateView.setCount("" + user.statDate);
		if (user.statNewDate > 0) {
			movieDateView.showTextBadge("" + user.statNewDate);
		} else {
			movieDateView.hiddenBadge();
		}

		if (user.statMyRedPacket > 0) {
			// The tip is the count followed by fixed text, for example 2 becomes "2个红包派发中".
			envelopeItem.setRightTip(user.statMyRedPacket + "个红包派发中");
		} else {
			envelopeItem.setRightTip("");
		}

		if (user.statMovieReview > 0) {
			commentsItem.setRightTip(user.statMovieReview + "");
		} else {
			commentsItem.setRightTip("");
		}

		// A ranking of 0 or below clears the tip, so only a positive position is shown.
		if (user.lastsDaysRanking > 0) {
			scoreItem.setRightTip("" + user.lastsDaysRanking + "");
		} else {
			scoreItem.setRightTip("");
		}

		// 我的钱包
		balanceItem.setRightTip(DisplayUtils.formatText(user.balance));

		// The prompt under the name is shown only while user.isCompleteData is false.
		if (user.isCompleteData) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
		}

		nameView.setText(user.nickname);
		ImageLoadUtils.loadUserAvatar(iconView, user.avatar);

		// The level name is derived from totalIntegral, while the integral counter shows
		// canUseIntegral, so the two numbers can differ.
		vipView.setText(VipLevelUtils.getVipLevelName(user.totalIntegral));
		updateSignInTip();

		String tag = DisplayUtils.getUserTag(user);
		// An empty or null tag from DisplayUtils.getUserTag hides the friend tag view instead of
		// showing blank text.
		if (TextUtils.isEmpty(tag)) {
			friendView.setVisibility(View.GONE);
		} else {
			friendView.setVisibility(View.VISIBLE);
			friendView.setText(tag);
		}

		int gone = View.GONE;
		if (user.isVip) {
			gone = View.VISIBLE;
		}
		checkCouponItem.setVisibility(gone);
	}

	public void refreshData() {
		loadMineInfo(true);
	}

	/**
	 * Reads both the signed-in flag and the amount earned from signing in from UserPrefs, so it
	 * reflects stored values rather than the latest response.
	 */
	private void updateSignInTip() {
		DisplayUtils.setSignInStatus(UserPrefs.isSignedIn(activity), signView,
				UserPrefs.getUserGetFromSign(activity));
	}

	/**
	 * All integral display goes through this method, so the counter always shows FormatUtils'
	 * grouped form of the number.
	 */
	private void setIntegral(int num) {
		integralView.setCount(FormatUtils.formatGroupedInt(num));
	}

	/**
	 * Without a token, the screen resets directly with no request. Otherwise the flag is stored
	 * before the request, because mineCallback reads it for isSilent and for the follow-up load.
	 */
	private void loadMineInfo(boolean useCache) {
		if (AppUtils.isTokenEmpty(activity)) {
			updateUserInfo(null);
			return;
		}
		this.useCache = useCache;
		getRequestHelper().requestUserDetails(useCache, null, mineCallback);
	}

	/**
	 * Shared by every load. Its behaviour depends on the useCache value set by the most recent
	 * loadMineInfo call.
	 */
	ResultCallback mineCallback = new ResultCallback() {

		@Override
		public void onResponse(Object response) {
			handleResult((UserDetail) response);
		}

		@Override
		public boolean isSilent() {
			// The cache-allowed pass reports itself as silent; the fresh pass that follows does
			// not.
			return useCache;
		}

		@Override
		public ApiClient getCacheStore() {
			// Supplies this fragment's data manager as the cache store for cached results.
			return MineFragment.this.getDataManager();
		}

		@Override
		public void onAfter() {
			super.onAfter();
			// Stops the pull-to-refresh spinner after each request, whether or not it succeeded.
			refreshLayout.setRefreshing(false);
		}

		@Override
		public void handleResult(UserDetail result) {
			super.handleResult(result);
			// Only a successful result updates the views; a failed one leaves the previous
			// contents on screen.
			if (ResultUtils.isSuccess(result)) {
				updateUserInfo(result);
			}

			// A cached result is followed by a fresh load
			if (useCache) {
				loadMineInfo(false);
			}
		}

		@Override
		public Context getContext() {
			return activity;
		}

		@Override
		public String getUrlId() {
			return null;
		}

	};

	public void setListener(StringCallback listener) {
		this.listener = listener;
	}
}
