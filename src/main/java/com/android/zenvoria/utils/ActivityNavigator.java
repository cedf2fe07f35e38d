/*
 * Starts the app's screens through static helpers that each build an explicit Intent, add extras,
 * and pass it to one of six launch primitives that choose the transition. Plain and for-result
 * launches call startActivity or startActivityForResult first and overridePendingTransition after
 * it, with the chosen enter animation and R.anim.fade_no as exit; the options variants fall back
 * to the slide ones. Some lists and objects go into AppState fields instead of extras, so each
 * such field holds only the value from the most recent call. Push entries go through
 * startPushActivity, which sets task flags before the launch.
 */
package com.android.zenvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.zenvoria.R;
import com.android.zenvoria.activity.AdActivity;
import com.android.zenvoria.activity.BankListActivity;
import com.android.zenvoria.activity.CashSubmitActivity;
import com.android.zenvoria.activity.ChangePhoneActivity;
import com.android.zenvoria.activity.CinemaListActivity;
import com.android.zenvoria.activity.FriendVerifyActivity;
import com.android.zenvoria.activity.GiveCardCouponsActivity;
import com.android.zenvoria.activity.GiveIntegralActivity;
import com.android.zenvoria.activity.GoodDetailActivity;
import com.android.zenvoria.activity.GuideActivity;
import com.android.zenvoria.activity.IndustryListActivity;
import com.android.zenvoria.activity.InputBankInfoActivity;
import com.android.zenvoria.activity.MainActivity;
import com.android.zenvoria.activity.MapActivity;
import com.android.zenvoria.activity.MovieCommentDetailActivity;
import com.android.zenvoria.activity.MovieDateSetActivity;
import com.android.zenvoria.activity.MovieDetailActivity;
import com.android.zenvoria.activity.MovieStoreListActivity;
import com.android.zenvoria.activity.MovieTypeListActivity;
import com.android.zenvoria.activity.NewMsgSetActivity;
import com.android.zenvoria.activity.PasswordSetActivity;
import com.android.zenvoria.activity.PasswordTradeActivity;
import com.android.zenvoria.activity.PasswordTradeEditActivity;
import com.android.zenvoria.activity.PayActivity;
import com.android.zenvoria.activity.PublishMovieCommentActivity;
import com.android.zenvoria.activity.PublishRedPackageActivity;
import com.android.zenvoria.activity.RedPackageDetailActivity;
import com.android.zenvoria.activity.RedPackageDetailImageActivity;
import com.android.zenvoria.activity.SearchGoodsAndUserActivity;
import com.android.zenvoria.activity.SetActivity;
import com.android.zenvoria.activity.ShareCodeActivity;
import com.android.zenvoria.activity.ShareNormalActivity;
import com.android.zenvoria.activity.TicketStubUploadActivity;
import com.android.zenvoria.activity.UserBalanceActivity;
import com.android.zenvoria.activity.UserCardCouponsActivity;
import com.android.zenvoria.activity.UserCardCouponsSelectActivity;
import com.android.zenvoria.activity.UserContentInputActivity;
import com.android.zenvoria.activity.UserDateListActivity;
import com.android.zenvoria.activity.UserFocusListActivity;
import com.android.zenvoria.activity.UserFriendsActivity;
import com.android.zenvoria.activity.UserFriendsApplyActivity;
import com.android.zenvoria.activity.UserInfoActivity;
import com.android.zenvoria.activity.UserInfoEditActivity;
import com.android.zenvoria.activity.UserIntegralActivity;
import com.android.zenvoria.activity.UserIntegralRankingListActivity;
import com.android.zenvoria.activity.UserIntegralRecordListActivity;
import com.android.zenvoria.activity.UserLoginActivity;
import com.android.zenvoria.activity.UserMovieCommentListActivity;
import com.android.zenvoria.activity.UserMsgListActivity;
import com.android.zenvoria.activity.UserRedPackageListActivity;
import com.android.zenvoria.activity.UserSignInActivity;
import com.android.zenvoria.activity.UserTicketListActivity;
import com.android.zenvoria.activity.VerifyCardCouponsActivity;
import com.android.zenvoria.activity.VerifyIdentityInfoActivity;
import com.android.zenvoria.activity.VerifyPhoneActivity;
import com.android.zenvoria.activity.WebCommonActivity;
import com.android.zenvoria.img.GalleryActivity;
import com.android.zenvoria.img.NewImageReadActivity;
import com.android.zenvoria.img.NewImageReadLocalActivity;
import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.model.Review;
import com.android.zenvoria.pay.UnionPayActivity;
import com.android.zenvoria.push.PushRedPackageDetailActivity;
import com.android.zenvoria.push.PushUserBalanceActivity;
import com.android.zenvoria.push.PushUserCardCouponsActivity;
import com.android.zenvoria.push.PushUserDateListActivity;
import com.android.zenvoria.push.PushUserFriendsApplyActivity;
import com.android.zenvoria.push.PushUserIntegralRecordListActivity;
import com.android.zenvoria.push.PushUserMsgListActivity;
import com.android.zenvoria.push.PushVerifyIdentityInfoActivity;
import com.bratevel.zxing.activity.CaptureActivity;
import com.nursenote.utils_library.NursePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members; every method takes a Context, and the for-result ones, plus openGuide
 * and openUnionPay, cast it to Activity, so those need an Activity caller or a ClassCastException
 * is thrown.
 */
public class ActivityNavigator {

    /**
     * Private, so no instance can be made; everything is reached through the static methods.
     */
    private ActivityNavigator() {}

    /**
     * 帶滑動動畫的啟動
     */
    public static void startWithSlide(Context context, Intent intent) {
        // Started before the override, because overridePendingTransition applies to the start that
        // was just requested.
        context.startActivity(intent);
        // A non-Activity context, such as an application context, still starts the screen but
        // keeps the system default transition, since only Activity has overridePendingTransition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);//overridePendingTransition 在startActivity之後調用
        }
    }

    /**
     * 帶指定動畫的啟動
     */
    public static void startWithAnim(Context context, Intent intent, int trensition) {
        // trensition is the enter animation resource; the exit animation is always R.anim.fade_no,
        // whatever the caller passes.
        context.startActivity(intent);
        // As in startWithSlide, a non-Activity context skips the override, so trensition then has
        // no effect.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(trensition, R.anim.fade_no);
        }
    }

    /**
     * 帶 ActivityOptions 的啟動，不支持時退回滑動動畫
     */
    public static void startWithOptions(Context context, Intent intent, Bundle options) {
        // Both conditions must hold; a null options Bundle, or isUpAPI21() returning false, sends
        // the launch down the slide path, where options is ignored.
        if (NursePlatform.isUpAPI21() && options != null) {
            context.startActivity(intent, options);
        }
        else {
            // The fallback drops options entirely and uses right_in_anim with fade_no.
            startWithSlide(context, intent);
        }
    }

    /**
     * 帶滑動動畫的啟動 for result
     */
    public static void startForResultSlide(Context context, Intent intent, int code) {
        ((Activity) context).startActivityForResult(intent, code);
        ((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
    }

    /**
     * 帶指定動畫的啟動 for result
     */
    public static void startForResultAnim(Context context, Intent intent, int code, int trensition) {
        ((Activity) context).startActivityForResult(intent, code);
        ((Activity) context).overridePendingTransition(trensition, R.anim.fade_no);
    }

    /**
     * 帶 ActivityOptions 的啟動 for result，不支持時退回滑動動畫
     */
    public static void startForResultOptions(Context context, Intent intent, int code, Bundle options) {
        // Unlike startWithOptions, this branch casts context to Activity, so the caller must be an
        // Activity on both paths.
        if (NursePlatform.isUpAPI21() && options != null) {
            ((Activity) context).startActivityForResult(intent, code, options);
        }
        else {
            // startForResultSlide also casts to Activity and applies right_in_anim; the result
            // still returns to the caller's onActivityResult under code.
            startForResultSlide(context, intent, code);
        }
    }

    /**
     * Generic entry for screens that need no extras; any activity class can be passed and gets the
     * slide transition.
     */
    public static void startActivityClass(Context activity, Class<?> activityClass) {
        startWithSlide(activity, new Intent(activity, activityClass));
    }

    //首页
    public static void openMain(Context activity) {
        // Plain launch with no flags, so activities already in the task stay below the new
        // MainActivity unless its manifest launch mode says otherwise; openMainClearTop is the
        // variant that empties the task.
        startWithSlide(activity, new Intent(activity, MainActivity.class));
    }

    //首页,清空任务栈后启动
    public static void openMainClearTop(Context activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // setFlags replaces any flags already on the Intent; NEW_TASK together with CLEAR_TASK
        // removes every existing activity of the task before MainActivity starts, so Back from it
        // leaves the app instead of returning to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startWithSlide(activity, intent);
    }

    //广告页面
    public static void openAd(Context activity) {
        startWithSlide(activity, new Intent(activity, AdActivity.class));
    }

    //广告页面,清空任务栈后启动
    public static void openAdClearTop(Context activity) {
        Intent intent = new Intent(activity, AdActivity.class);
        // Same flag set as openMainClearTop, so the ad screen becomes the only activity in its
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startWithSlide(activity, intent);
    }

    //欢迎页面
    public static void openGuide(Context activity) {
        // startWithSlide has already set right_in_anim; the overridePendingTransition after it
        // replaces that with scale_in. Its cast needs an Activity, and a plain Context would throw
        // only after the screen has started.
        startWithSlide(activity, new Intent(activity, GuideActivity.class));
        ((Activity)activity).overridePendingTransition(R.anim.scale_in, R.anim.fade_no);
    }

    //网络图片浏览
    public static void openImagePreview(Context activity, List<Article> items, int index) {
        // Assigned before the launch so the list is in place when the new screen is created; the
        // field is a single shared slot, so each call replaces the list from the previous preview.
        AppState.viewerImages = items;
        Intent intent = new Intent(activity, NewImageReadActivity.class);
        // index is the start position in the list held in AppState.viewerImages.
        intent.putExtra("index", index);
        // Both image preview methods use scale_in instead of the side slide.
        startWithAnim(activity, intent, R.anim.scale_in);
    }

    //本地图片浏览
    public static void openLocalImagePreviewDefault(Context activity, List<String> paths, int index) {
        openLocalImagePreview(activity, paths, false, index);
    }

    //本地图片浏览
    public static void openLocalImagePreview(Context activity, List<String> paths, boolean isShowDownBtn, int index) {
        // As in openImagePreview, the paths go into a shared AppState slot that the next call
        // overwrites; only index and the button flag travel in the Intent.
        AppState.selectedImagePaths = paths;
        Intent intent = new Intent(activity, NewImageReadLocalActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("isShowDownBtn", isShowDownBtn);
        startWithAnim(activity, intent, R.anim.scale_in);
    }

    //图片选择
    public static void openGallery(Context activity, int requestCode, int imageReqCount) {
        // requestCode is sent twice, as the extra "requestCode" and as the launch's request code,
        // so it is readable inside the gallery and comes back in the caller's onActivityResult;
        // imageReqCount travels under the key "maxSize".
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("maxSize", imageReqCount);
        // startForResultSlide casts to Activity, so this must be called from an Activity.
        startForResultSlide(activity, intent, requestCode);
    }

    //系统设置
    public static void openSet(Context activity) {
        startWithSlide(activity, new Intent(activity, SetActivity.class));
    }

    //网页
    public static void openWebPage(Context activity, String url, String title) {
        Intent intent = new Intent(activity, WebCommonActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startWithSlide(activity, intent);
    }

    //影院列表页
    public static void openMovieStoreList(Context activity, List<PoiInfo> poiList) {
        // This shares the AppState.shownPlaces slot used by openMap and openMapList.
        // Whichever of these ran last decides what the next reader sees.
        AppState.shownPlaces = poiList;
        startWithSlide(activity, new Intent(activity, MovieStoreListActivity.class));
    }

    //新消息设置
    public static void openNewMsgSet(Context activity) {
        startWithSlide(activity, new Intent(activity, NewMsgSetActivity.class));
    }

    //卡券列表 用户
    public static void openUserCardCoupons(Context activity) {
        startWithSlide(activity, new Intent(activity, UserCardCouponsActivity.class));
    }

    //朋友列表
    public static void openUserFriends(Context activity) {
        startWithSlide(activity, new Intent(activity, UserFriendsActivity.class));
    }

    //申请列表
    public static void openUserFriendsApply(Context activity) {
        startWithSlide(activity, new Intent(activity, UserFriendsApplyActivity.class));
    }

    //更多信息 用户页面
    public static void openUserInfo(Context activity, String userId) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        startWithSlide(activity, intent);
    }

    //私人设置
    public static void openMovieDateSet(Context activity) {
        startWithSlide(activity, new Intent(activity, MovieDateSetActivity.class));
    }

    //影片详情 电影详情
    public static void openMovieDetail(Context activity, String movieId) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("movieId", movieId);
        startWithSlide(activity, intent);
    }

    //影评详情
    public static void openMovieCommentDetail(Context activity, Review draftData, int requestCode) {
        // The review goes through AppState.shownReview, not the Intent, so the detail screen works
        // on this same object.
        AppState.shownReview = draftData;
        Intent intent = new Intent(activity, MovieCommentDetailActivity.class);
        startForResultSlide(activity, intent, requestCode);
    }

    //地图
    public static void openMap(Context activity, PoiInfo pendingPoi) {
        // Wraps the single place in a new one-element list so MapActivity reads the same
        // AppState.shownPlaces slot as openMapList; a null pendingPoi becomes a list holding one
        // null.
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        list.add(pendingPoi);
        AppState.shownPlaces = list;
        Intent intent = new Intent(activity, MapActivity.class);
        startWithSlide(activity, intent);
    }

    //地图列表
    public static void openMapList(Context activity, List<PoiInfo> poiList) {
        // The caller's list reference itself is stored, so later changes to that list are seen
        // through AppState.shownPlaces.
        AppState.shownPlaces = poiList;
        Intent intent = new Intent(activity, MapActivity.class);
        startWithSlide(activity, intent);
    }

    //编辑用户信息
    public static void openUserInfoEdit(Context activity) {
        // Delegates with false, so isGotoDateSet is sent as false.
        ActivityNavigator.openUserInfoEditWithDateSet(activity, false);
    }

    //跳到用户信息页面
    // isGotoDateSet 是否跳到私人设置页面
    public static void openUserInfoEditWithDateSet(Context activity, boolean isGotoDateSet) {
        Intent intent = new Intent(activity, UserInfoEditActivity.class);
        intent.putExtra("isGotoDateSet", isGotoDateSet);
        startWithSlide(activity, intent);
    }

    //用户内容录入
    public static void openUserContentInput(Context activity, int viewType, String introduce, int requestCode) {
        Intent intent = new Intent(activity, UserContentInputActivity.class);
        intent.putExtra("introduce", introduce);
        intent.putExtra("viewType", viewType);
        startForResultSlide(activity, intent, requestCode);
    }

    //选择所属行业
    public static void openIndustryList(Context activity, String selectId, boolean hasTypeAll, int requestCode) {
        Intent intent = new Intent(activity, IndustryListActivity.class);
        // selectId uses the same extra key as openBankList and openUserCardCouponsSelect;
        // hasTypeAll is added only here.
        intent.putExtra("selectId", selectId);
        intent.putExtra("hasTypeAll", hasTypeAll);
        startForResultSlide(activity, intent, requestCode);
    }

    //选择所属银行
    public static void openBankList(Context activity, String selectId, int requestCode) {
        Intent intent = new Intent(activity, BankListActivity.class);
        intent.putExtra("selectId", selectId);
        startForResultSlide(activity, intent, requestCode);
    }

    //选择类型
    public static void openMovieTypeList(Context activity, List<String> typeIds, int requestCode) {
        // The chosen type ids travel through AppState.movieTypeIds. Only the request code goes into the
        // Intent.
        AppState.movieTypeIds = typeIds;
        Intent intent = new Intent(activity, MovieTypeListActivity.class);
        startForResultSlide(activity, intent, requestCode);
    }

    //我得票根
    public static void openUserTicketList(Context activity) {
        Intent intent = new Intent(activity, UserTicketListActivity.class);
        startWithSlide(activity, intent);
    }

    //发布影评
    public static void openPublishMovieComment(Context activity, String movieId, int requestCode) {
        Intent intent = new Intent(activity, PublishMovieCommentActivity.class);
        intent.putExtra("movieId", movieId);
        startForResultSlide(activity, intent, requestCode);
    }

    //个人积分
    public static void openUserIntegralRecordList(Context activity) {
        Intent intent = new Intent(activity, UserIntegralRecordListActivity.class);
        startWithSlide(activity, intent);
    }

    //我的积分
    public static void openUserIntegral(Context activity) {
        Intent intent = new Intent(activity, UserIntegralActivity.class);
        startWithSlide(activity, intent);
    }

    //商品详情
    public static void openGoodDetailNormal(Context activity, String id) {
        // Delegates with isOrderDetail set to false.
        openGoodDetail(activity, id, false);
    }

    //商品详情
    public static void openGoodDetail(Context activity, String id, boolean isOrderDetail) {
        Intent intent = new Intent(activity, GoodDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isOrderDetail", isOrderDetail);
        startWithSlide(activity, intent);
    }

    //申请添加好友
    public static void openFriendVerify(Context activity, String touserId) {
        Intent intent = new Intent(activity, FriendVerifyActivity.class);
        // The target user's id is sent under the key "userId", the same key openUserInfo uses.
        intent.putExtra("userId", touserId);
        startWithSlide(activity, intent);
    }

    //修改票根
    public static void openTicketStubUpload(Context activity, String id, String imagePath, int type, int requestCode) {
        Intent intent = new Intent(activity, TicketStubUploadActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("type", type);
        startForResultSlide(activity, intent, requestCode);
    }

    //影评列表
    public static void openUserMovieCommentList(Context activity, String userId) {
        Intent intent = new Intent(activity, UserMovieCommentListActivity.class);
        intent.putExtra("userId", userId);
        startWithSlide(activity, intent);
    }

    //积分排行榜
    public static void openUserIntegralRanking(Context activity) {
        Intent intent = new Intent(activity, UserIntegralRankingListActivity.class);
        startWithSlide(activity, intent);
    }

    //约会列表
    public static void openUserDateList(Context activity) {
        Intent intent = new Intent(activity, UserDateListActivity.class);
        startWithSlide(activity, intent);
    }

    //提现钱包
    public static void openUserBalance(Context activity) {
        Intent intent = new Intent(activity, UserBalanceActivity.class);
        startWithSlide(activity, intent);
    }

    //我要提现
    public static void openCashSubmit(Context activity, int requestCode) {
        Intent intent = new Intent(activity, CashSubmitActivity.class);
        // No extras; only the request code ties the result back to the caller.
        startForResultSlide(activity, intent, requestCode);
    }

    //输入银行卡信息
    public static void openInputBankInfo(Context activity, int requestCode) {
        Intent intent = new Intent(activity, InputBankInfoActivity.class);
        startForResultSlide(activity, intent, requestCode);
    }

    //认证（用户信息）
    public static void openVerifyIdentityInfo(Context activity) {
        Intent intent = new Intent(activity, VerifyIdentityInfoActivity.class);
        startWithSlide(activity, intent);
    }

    //获取用户的红包列表
    public static void openUserRedPackageList(Context activity) {
        Intent intent = new Intent(activity, UserRedPackageListActivity.class);
        startWithSlide(activity, intent);
    }

    //关注列表
    public static void openUserFocusList(Context activity) {
        Intent intent = new Intent(activity, UserFocusListActivity.class);
        startWithSlide(activity, intent);
    }

    //消息列表
    public static void openUserMsgList(Context activity) {
        Intent intent = new Intent(activity, UserMsgListActivity.class);
        startWithSlide(activity, intent);
    }

    //卡券选择
    public static void openUserCardCouponsSelect(Context activity, String selectId, int requestCode) {
        Intent intent = new Intent(activity, UserCardCouponsSelectActivity.class);
        intent.putExtra("selectId", selectId);
        startForResultSlide(activity, intent, requestCode);
    }

    //赠送积分
    public static void openGiveIntegral(Context activity, String userId) {
        Intent intent = new Intent(activity, GiveIntegralActivity.class);
        intent.putExtra("userId", userId);
        // openGiveIntegral and openGiveCardCoupons both send userId under the same key "userId".
        startWithSlide(activity, intent);
    }

    //赠送卡券
    public static void openGiveCardCoupons(Context activity, String userId) {
        Intent intent = new Intent(activity, GiveCardCouponsActivity.class);
        intent.putExtra("userId", userId);
        startWithSlide(activity, intent);
    }

    //添加红包(publishType 为 1)
    public static void openPublishRedPackageDefault(Context activity, int requestCode) {
        // The default path always uses publishType 1 with no coupon. This clears
        // AppState.shownRedPacket to null.
        openPublishRedPackage(activity, 1, null, requestCode);
    }

    //添加红包
    public static void openPublishRedPackage(Context activity, int tabindex, RedPacket pendingCoupon, int requestCode) {
        // The coupon goes through AppState.shownRedPacket, so a null argument clears any coupon
        // left there by an earlier call.
        AppState.shownRedPacket = pendingCoupon;
        Intent intent = new Intent(activity, PublishRedPackageActivity.class);
        // The parameter tabindex is sent under the key "publishType".
        intent.putExtra("publishType", tabindex);
        startForResultSlide(activity, intent, requestCode);
    }

    //用户登录 默认不跳到用户信息
    public static void openUserLoginDefault(Context activity) {
        openUserLogin(activity, false);
    }

    //用户登录
    public static void openUserLogin(Context activity, boolean isGotoUserInfo) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("isGotoUserInfo", isGotoUserInfo);
        // Login enters with bottom_in_anim instead of the side slide used by most screens here.
        startWithAnim(activity, intent, R.anim.bottom_in_anim);
    }

    //普通分享(default)
    public static void openShareNormalDefault(Context activity, int shareUIType) {
        // Passes a null title, so the "ShareTitle" extra is present but null.
        openShareNormal(activity, null, shareUIType);
    }

    //普通分享
    public static void openShareNormal(Context activity, String shareTitle, int shareUIType) {
        Intent intent = new Intent(activity, ShareNormalActivity.class);
        // These keys start with capitals ("ShareTitle", "ShareUIType", and "ShareWebUrl" in
        // openShareCode), unlike most keys here; extra keys are case-sensitive, so readers must
        // match them exactly.
        intent.putExtra("ShareTitle", shareTitle);
        intent.putExtra("ShareUIType", shareUIType);
        startWithAnim(activity, intent, R.anim.bottom_in_anim);
    }

    //二维码分享
    public static void openShareCode(Context activity, String shareWebUrl) {
        Intent intent = new Intent(activity, ShareCodeActivity.class);
        intent.putExtra("ShareWebUrl", shareWebUrl);
        startWithAnim(activity, intent, R.anim.bottom_in_anim);
    }

    //红包详情 红包领取图文
    public static void openRedPackageDetailImage(Context activity, String redPackageId, String title, int requestCode) {
        Intent intent = new Intent(activity, RedPackageDetailImageActivity.class);
        intent.putExtra("redPackageId", redPackageId);
        intent.putExtra("title", title);
        // Launched for result, while openRedPackageDetail is not; both send the id under
        // "redPackageId".
        startForResultSlide(activity, intent, requestCode);
    }

    //红包详情
    public static void openRedPackageDetail(Context activity, String redPackageId) {
        Intent intent = new Intent(activity, RedPackageDetailActivity.class);
        intent.putExtra("redPackageId", redPackageId);
        startWithSlide(activity, intent);
    }

    //签到
    public static void openUserSignIn(Context activity) {
        Intent intent = new Intent(activity, UserSignInActivity.class);
        startWithSlide(activity, intent);
    }

    //支付
    public static void openPay(Context activity, int payType, int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("payType", payType);
        startForResultSlide(activity, intent, requestCode);
    }

    //用户短信验证
    public static void openVerifyPhone(Context activity, int codeType) {
        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
        intent.putExtra("codeType", codeType);
        startWithSlide(activity, intent);
    }

    //用户短信验证：forresult
    public static void openVerifyPhoneForResult(Context activity, int codeType, int requestCode) {
        // Builds the same Intent as openVerifyPhone; only the launch differs, returning a result
        // under requestCode.
        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
        intent.putExtra("codeType", codeType);
        startForResultSlide(activity, intent, requestCode);
    }

    //修改手机号
    public static void openChangePhone(Context activity) {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        startWithSlide(activity, intent);
    }

    //设置密码
    public static void openPasswordSet(Context activity) {
        Intent intent = new Intent(activity, PasswordSetActivity.class);
        startWithSlide(activity, intent);
    }

    //设置交易码(主页面)
    public static void openPasswordTrade(Context activity) {
        Intent intent = new Intent(activity, PasswordTradeActivity.class);
        startWithSlide(activity, intent);
    }

    //修改交易密码，忘记交易密码
    public static void openPasswordTradeEdit(Context activity, int editType) {
        Intent intent = new Intent(activity, PasswordTradeEditActivity.class);
        intent.putExtra("editType", editType);
        startWithSlide(activity, intent);
    }

    //核销卡券
    public static void openVerifyCardCoupons(Context activity, String userId, String couponId, String qrCodeImagePath) {
        Intent intent = new Intent(activity, VerifyCardCouponsActivity.class);
        // Keys differ from parameter names: userId is sent as "codeId" and couponId as "cardId".
        intent.putExtra("codeId", userId);
        intent.putExtra("cardId", couponId);
        intent.putExtra("qrCodeImagePath", qrCodeImagePath);
        startWithSlide(activity, intent);
    }

    //商品及用户信息搜索
    public static void openSearchGoodsAndUser(Context activity, int searchType) {
        Intent intent = new Intent(activity, SearchGoodsAndUserActivity.class);
        intent.putExtra("searchType", searchType);
        startWithSlide(activity, intent);
    }

    //影院列表
    public static void openCinemaList(Context activity, String cinemaID, int requestCode) {
        Intent intent = new Intent(activity, CinemaListActivity.class);
        // cinemaID is sent under the key "cinemaId".
        intent.putExtra("cinemaId", cinemaID);
        startForResultSlide(activity, intent, requestCode);
    }

    //银联支付
    public static void openUnionPay(Context activity, String tn) {
        Intent intent = new Intent(activity, UnionPayActivity.class);
        // tn is sent under the key "unionPay".
        intent.putExtra("unionPay", tn);
        // startWithSlide sets right_in_anim, and the overridePendingTransition after it replaces
        // that with fade_in; its cast needs an Activity caller.
        startWithSlide(activity, intent);
        ((Activity)activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_no);
    }

    /**
     * 推送页面启动
     * FLAG_ACTIVITY_NEW_TASK 在新的任务栈中启动
     * FLAG_ACTIVITY_CLEAR_TOP 清除栈中位于目标Activity之上的Activity
     */
    private static void startPushActivity(Context activity, Intent intent) {
        // setFlags overwrites flags set earlier on the Intent; NEW_TASK lets the start succeed
        // from a non-Activity context, in which case startWithSlide skips the transition override.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startWithSlide(activity, intent);
    }

    //申请列表
    public static void openPushUserFriendsApply(Context activity) {
        // Each push entry builds an Intent for its push-specific activity class and routes it
        // through startPushActivity, so all share the same task flags.
        startPushActivity(activity, new Intent(activity, PushUserFriendsApplyActivity.class));
    }

    //发起约会列表
    public static void openPushUserDateList(Context activity) {
        startPushActivity(activity, new Intent(activity, PushUserDateListActivity.class));
    }

    //红包详情
    public static void openPushRedPackageDetail(Context activity, String redPackageId) {
        // The only push entry with an extra; redPackageId is set before startPushActivity adds its
        // flags.
        Intent intent = new Intent(activity, PushRedPackageDetailActivity.class);
        intent.putExtra("redPackageId", redPackageId);
        startPushActivity(activity, intent);
    }

    //认证信息
    public static void openPushVerifyIdentityInfo(Context activity) {
        startPushActivity(activity, new Intent(activity, PushVerifyIdentityInfoActivity.class));
    }

    //个人积分列表
    public static void openPushUserIntegralRecordList(Context activity) {
        startPushActivity(activity, new Intent(activity, PushUserIntegralRecordListActivity.class));
    }

    //我的卡券
    public static void openPushUserCardCoupons(Context activity) {
        startPushActivity(activity, new Intent(activity, PushUserCardCouponsActivity.class));
    }

    //我的钱包
    public static void openPushUserBalance(Context activity) {
        startPushActivity(activity, new Intent(activity, PushUserBalanceActivity.class));
    }

    //消息列表
    public static void openPushUserMsgList(Context activity) {
        startPushActivity(activity, new Intent(activity, PushUserMsgListActivity.class));
    }

    //二维码扫描
    public static void openCaptureForResult(Context activity, int requestCode) {
        // The scanner screen is launched for result with the slide transition; its outcome returns
        // to the caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, CaptureActivity.class);
        startForResultSlide(activity, intent, requestCode);
    }
}
