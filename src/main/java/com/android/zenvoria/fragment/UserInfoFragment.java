/*
 * Shows one user's profile (avatar, name with gender and age, favourite genre tags, several text
 * fields and a four-column photo grid) and picks the title and bottom actions by a mode of self
 * (1), friend (2) or stranger (3). initView2 builds the views and decides self mode from userId.
 * initData then starts a request flagged to use the cache, and its callback binds the result and
 * issues a second request with that flag cleared. bindUserInfo moves a non-self profile between
 * friend and stranger from the response, then redraws the title and buttons. A local broadcast
 * receiver, registered in afterAttach and removed in onDestroy, reloads the profile when profile
 * data or date settings change.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.ImageGridAdapter;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.params.InviteSender;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.im.ChatActivity;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.FlowLayout;
import com.android.zenvoria.view.MineMenuItemView;
import com.android.zenvoria.view.UserNameAndAgeView;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseNetFragment {
    private View movieCommentsLayout;
    private RecyclerView photoRecycler;
    private LayoutInflater inflater;
    /**
     * Pixel value computed in initView2 from 5 dp; it is both the grid decoration gap and one of
     * the three gaps subtracted when computing photoWidth.
     */
    private int itemSpacing;//图片之间的间距
    private int photoWidth;
    private int paddingPx;
    /**
     * Must be set through setUserId before initView2 runs, because self mode is decided there from
     * it; it is also the id passed to every request, chat and navigation call.
     */
    private String userId;//用户id
    /**
     * Last bound response, null until a successful load; the avatar and chat click handlers read
     * from it and check for null first.
     */
    private UserDetail userInfo;
    /**
     * Once set to 1 in initView2 it stays 1; otherwise each bound response switches it between 2
     * and 3 from isFriend.
     */
    private int mode = 3;//2-朋友之间，3-非好友，1-自己
    /**
     * Created on the first date request, reused for later ones, and released and cleared in
     * onDestroy.
     */
    private InviteSender dateHelper;

    private BaseToolbarLinearLayout toolbarLayout;
    private CircleImageView iconView;//头像
    private UserNameAndAgeView nameAndAgeView;//姓名及性别年龄
    private FlowLayout tagsLayout;//喜欢的电影类型标签
    private TextView oftenHauntTv;//常出入
    private TextView signatureTv;//签名
    private TextView feelingsTv;//感情状态
    private TextView industryTv;//行业

    private TextView likeStarsTv;//喜欢的明星
    private TextView areaTv;//所在地区

    private ImageGridAdapter photoAdapter;//照片适配器

    private MineMenuItemView movieCommentsItem;//观影点评
    private BottomTwoBtnView bottomBtnView;//底部
    private LinearLayout bottomLayout;//底部布局
    private TextView sendMsgTv;//底部发送消息
    private TextView sendIntegralTv;//底部发送积分
    private TextView sendCouponsTv;//底部发送卡券
    private TextView dateNowTv;//底部立即约
    private TextView titleTv;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Kept so addTag can inflate tag views into tagsLayout later.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_user_info, container, false);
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
    public void onNetResult(boolean status, String msg) {

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void initView2() {
        setTitle(getTitleText(), true);
        paddingPx = getResources().getDimensionPixelSize(R.dimen.fragment_padding);
        itemSpacing = ScreenUtils.dp2px(activity, 5.0F);
        // Screen width minus both side paddings and three spacings (the gaps between four grid
        // columns); e.g. a 1080 px screen with 30 px padding and 15 px spacing gives 1080 - 60 -
        // 45 = 975.
        photoWidth = ScreenUtils.getScreenWidth(activity) - paddingPx * 2 - itemSpacing * 3;
        // The viewer's own profile: either no user id was supplied or it matches the logged-in
        // token's id.
        if (TextUtils.isEmpty(userId) || AppUtils.isTokenEqual(activity, userId)) {
            //userId为空或是当前用户的id
            mode = 1;
        }
        titleTv = findView(R.id.toolbar_title);
        toolbarLayout = findView(R.id.fg_user_info_rootView);
        toolbarLayout.resetBackground();

        bottomBtnView = findView(R.id.fg_user_info_bottom_ll_2);
        bottomBtnView.setOnBottomBtnClickListener(bottomBtnListener);

        bottomLayout = findView(R.id.fg_user_info_bottom_ll_4);
        sendMsgTv = findView(R.id.fg_user_info_bottom_tv4_send_msg);
        sendIntegralTv = findView(R.id.fg_user_info_bottom_tv4_send_integral);
        sendCouponsTv = findView(R.id.fg_user_info_bottom_tv4_send_card_coupons);
        dateNowTv = findView(R.id.fg_user_info_bottom_tv4_date_right_now);

        sendMsgTv.setOnClickListener(clickListener);
        sendIntegralTv.setOnClickListener(clickListener);
        sendCouponsTv.setOnClickListener(clickListener);
        dateNowTv.setOnClickListener(clickListener);

        iconView = findView(R.id.fg_user_info_iv_icon);
        iconView.setOnClickListener(clickListener);
        nameAndAgeView = findView(R.id.fg_user_info_layout_name);
        tagsLayout = findView(R.id.fg_user_info_tags);

        movieCommentsLayout = findView(R.id.fg_user_info_ll_movie_comments);
        // Hidden until refreshBottomButtons runs; modes 2 and 3 make it visible.
        movieCommentsLayout.setVisibility(View.GONE);
        movieCommentsItem = findView(R.id.fg_user_info_item_movie_comments);
        movieCommentsItem.setName(R.string.user_movie_comments);
        movieCommentsItem.setRightTipColorRes(R.color.grey_normal_text);
        movieCommentsItem.setOnClickListener(clickListener);
        movieCommentsItem.setIconVisible(false);
        movieCommentsItem.setLineVisible(false);
        movieCommentsItem.setLayoutPaddingLeftOrRight(paddingPx);

        oftenHauntTv = findView(R.id.fg_user_info_tv_often_haunt);
        signatureTv = findView(R.id.fg_user_info_tv_signature);
        feelingsTv = findView(R.id.fg_user_info_tv_personal_feelings);
        industryTv = findView(R.id.fg_user_info_tv_industry);
        areaTv = findView(R.id.fg_user_info_tv_area);
        likeStarsTv = findView(R.id.fg_user_info_tv_like_stars);

        photoRecycler = findView(R.id.fg_user_info_rv);
        photoRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        photoRecycler.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(itemSpacing, itemSpacing, false);
        photoRecycler.addItemDecoration(itemDecoration);


        photoAdapter = new ImageGridAdapter(activity);
        photoAdapter.setItemSize(photoWidth);
        // The preview receives the adapter's whole image list and starts at the tapped position.
        photoAdapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityNavigator.openImagePreview(activity, photoAdapter.getItems(), position);
            }
        });

        photoRecycler.setAdapter(photoAdapter);

        // Runs with the mode chosen above, before any data has arrived, so the buttons are set
        // even if loading fails.
        refreshBottomButtons();//刷新底部按钮
    }

    @Override
    public void initData() {
        // Starts the cache-flagged load; its callback chains the second request.
        loadUserInfo(true);
    }

    @Override
    protected void afterAttach() {
        super.afterAttach();
        // Both actions lead to the same reload in userInfoReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_user_info_change");
        intentFilter.addAction("broadcast_movie_date_set_success");
        LocalBroadcastUtils.registerReceiver2(activity, userInfoReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dateHelper) {
            dateHelper.release();
            dateHelper = null;
        }
        // Pairs with the registration in afterAttach.
        LocalBroadcastUtils.unregisterReceiver2(activity, userInfoReceiver);
    }

    /**
     * 显示约影的对话框
     */
    private void showDateDialog() {
        if (null == dateHelper) {
            dateHelper = new InviteSender(activity, getContentApi());
        }
        dateHelper.send(userId);
    }

    private void addTag(String genreName) {
        // Inflated against tagsLayout with attachToRoot false so the tag gets that parent's layout
        // params, then added explicitly below.
        TextView tagTv = (TextView) inflater.inflate(R.layout.layout_blue_tag, tagsLayout, false);
        tagTv.setText(genreName);
        tagsLayout.addView(tagTv);
    }

    private String getTitleText() {
        return mode == 1 ? "个人资料" : "用户主页";
    }

    /**
     * 根据模式，刷新底部按钮
     */
    private void refreshBottomButtons() {
        // Only modes 1 to 3 change anything; any other value leaves the three views as they were.
        switch (mode) {
            case 1://自己
                // Own profile: no review entry, two-button bar for date settings and editing,
                // four-action bar hidden.
                movieCommentsLayout.setVisibility(View.GONE);
                bottomBtnView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                bottomBtnView.setTexts("约影设置", "编辑资料");
                break;

            case 2://朋友
                // Friend: review entry and the four-action bar (message, points, coupons, date)
                // are shown and the two-button bar is hidden.
                movieCommentsLayout.setVisibility(View.VISIBLE);
                bottomBtnView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;

            case 3://非好友
                // Stranger: review entry plus the two-button bar offering add-friend and date.
                movieCommentsLayout.setVisibility(View.VISIBLE);
                bottomBtnView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                bottomBtnView.setTexts("加好友", "立即约影");
                break;
        }
    }

    private void bindUserInfo(UserDetail userDetail) {
        // Assigned before the null check, so a null argument also clears the stored profile.
        this.userInfo = userDetail;
        if (userDetail != null) {
            DisplayUtils.bindGenderAndAge(userDetail.sex, userDetail.age, nameAndAgeView);//性别和年龄信息
            nameAndAgeView.setName(userDetail.nickname);

            ImageLoadUtils.loadUserAvatar(iconView, userDetail.avatar);//头像
            //常出入
            oftenHauntTv.setText(userDetail.cinemaName);
            signatureTv.setText(userDetail.signature);
            feelingsTv.setText(DisplayUtils.getMaritalStatusText(userDetail.loveStatus));
            industryTv.setText(userDetail.industryName);

            //喜欢的明星
            likeStarsTv.setText(userDetail.favoriteSuperStars);

            // Review count followed by the unit text, e.g. 12 becomes "12条".
            movieCommentsItem.setRightTip(userDetail.statMovieReview + "条");
            photoAdapter.setItems(userDetail.images);
            areaTv.setText(userDetail.regionName);
            // Cleared first so that rebinding after a reload does not append a second copy of
            // every tag.
            tagsLayout.removeAllViews();
            if (CollectionUtils.isNotEmpty(userDetail.favoriteTypes)) {
                for (String genre : userDetail.favoriteTypes) {//喜欢的电影类型
                    // Each stored genre key is looked up in LookupTables.GENRES and the looked-up
                    // value becomes the tag text.
                    addTag(LookupTables.GENRES.get(genre));
                }
            }

            // Self mode is never overwritten; e.g. mode 3 with isFriend true becomes 2, and a
            // later response with isFriend false turns it back into 3.
            if (mode != 1) {//非本人，显示朋友/陌生人
                mode = userDetail.isFriend ? 2 : 3;
            }

            // Title and buttons are redrawn here because the mode may have changed above.
            titleTv.setText(getTitleText());
            refreshBottomButtons();
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(boolean firstCalling) {
        // The inherited useCache flag is read by the callback to decide silence and whether to
        // chain a second request, so it must be set before the request starts.
        useCache = firstCalling;
        getRequestHelper().requestUserDetails(firstCalling, userId, userInfoCallback);
    }

    BottomTwoBtnView.OnBottomBtnClickListener bottomBtnListener = new BottomTwoBtnView.OnBottomBtnClickListener() {
        @Override
        public void onLeftClick() {
            // The action proceeds only when requireLogin returns false.
            if (!DisplayUtils.requireLogin(activity)) {//如果没登录，先让登录
                if (mode == 1) {//左边是约影设置
                    ActivityNavigator.openMovieDateSet(activity);
                } else {
                    // For friend or stranger the left button is add-friend, so this opens friend
                    // verification for the shown user.
                    ActivityNavigator.openFriendVerify(activity, userId);
                }
            }
        }

        @Override
        public void onRightClick() {
            if (!DisplayUtils.requireLogin(activity)) {//如果没登录，先让登录
                if (mode == 1) {
                    ActivityNavigator.openUserInfoEdit(activity);
                } else {
                    // For others the right button is date now, handled like the date action in the
                    // four-button bar.
                    showDateDialog();
                }
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_user_info_iv_icon://头像
                    // Nothing happens until a profile with a non-empty avatar has been bound.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
                        List<Article> articleList = new ArrayList<>();
                        Article article = new Article();
                        // The avatar URL fills both fields of a one-item list so the image preview
                        // can show it at index 0.
                        article.moduleId = userInfo.avatar;
                        article.moduleName = article.moduleId;
                        articleList.add(article);
                        ActivityNavigator.openImagePreview(activity, articleList, 0);
                    }
                    break;
                case R.id.fg_user_info_item_movie_comments:
                    ActivityNavigator.openUserMovieCommentList(activity, userId);
                    break;
                case R.id.fg_user_info_bottom_tv4_send_msg://聊天
                    if (!DisplayUtils.requireLogin(activity)) {
                        // Falls back to empty name and avatar when no profile has been bound yet.
                        ChatActivity.start(activity, userId, userInfo != null ? userInfo.nickname : ""
                                , userInfo != null ? userInfo.avatar : "");
                    }
                    break;
                case R.id.fg_user_info_bottom_tv4_send_integral://发送积分
                    if (!DisplayUtils.requireLogin(activity)) {
                        ActivityNavigator.openGiveIntegral(activity, userId);
                    }
                    break;
                case R.id.fg_user_info_bottom_tv4_send_card_coupons://发送卡券
                    if (!DisplayUtils.requireLogin(activity)) {
                        ActivityNavigator.openGiveCardCoupons(activity, userId);
                    }
                    break;
                case R.id.fg_user_info_bottom_tv4_date_right_now:
                    if (!DisplayUtils.requireLogin(activity)) {
                        showDateDialog();
                    }
                    break;
            }
        }
    };

    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent gives an empty action that matches neither branch.
            String action = intent != null ? intent.getAction() : "";
            if ("broadcast_user_info_change".equals(action)) {
                loadUserInfo(true);
            } else if ("broadcast_movie_date_set_success".equals(action)) {
                loadUserInfo(true);
            }
        }
    };

    ResultCallback userInfoCallback = new ResultCallback() {
        @Override
        public void handleResult(UserDetail result) {
            super.handleResult(result);
            // The error message is shown before the success check, so a failed result still
            // reports its error.
            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                bindUserInfo(result);
            }
            // After the first, cache-flagged response a second request runs with firstCalling
            // false; that call clears useCache, so the chain stops after one extra request.
            if (useCache) {
                loadUserInfo(false);
            }
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public String getUrlId() {
            return userId;
        }

        @Override
        public boolean isSilent() {
            // The cache-flagged first request runs silently; the follow-up request does not.
            return useCache;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }
    };
}
