/*
 * Turns a received push message into a screen. It reads the "type" and "targetId" extras, parses
 * the type as an integer, and opens the matching push screen through ActivityNavigator. An unknown
 * type instead opens the openAdClearTop screen, but only when the app is not in the foreground. A
 * second entry point reads the same extras and reacts only to type 13, by sending a local
 * broadcast that carries the target id. Both methods treat a missing or unparsable type as 0,
 * which matches no route.
 */
package com.android.zenvoria.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息路由
 */
public class PushMessageRouter {

    /**
     * Keys looked up in the message's extra map.
     */
    public static final String KEY_TYPE = "type";  //消息类型
    public static final String KEY_TARGET_ID = "targetId"; //目标id

    /**
     * Type codes carried in the "type" extra. In routeMessage several codes share one destination,
     * and 10 and 13 have no screen of their own.
     */
    public static final int MESSAGE_TYPE_1 = 1; //1.用户交友申请
    public static final int MESSAGE_TYPE_2 = 2; //2.约会列表
    public static final int MESSAGE_TYPE_3 = 3; //3.红包详情
    public static final int MESSAGE_TYPE_4 = 4; //4.红包详情
    public static final int MESSAGE_TYPE_5 = 5; //5.身份认证
    public static final int MESSAGE_TYPE_6 = 6; //6.积分记录
    public static final int MESSAGE_TYPE_7 = 7; //7.卡券
    public static final int MESSAGE_TYPE_8 = 8; //8.余额
    public static final int MESSAGE_TYPE_9 = 9; //9.余额
    public static final int MESSAGE_TYPE_10 = 10;
    public static final int MESSAGE_TYPE_12 = 12; //12.卡券
    public static final int MESSAGE_TYPE_13 = 13; //13.核销成功

    private PushMessageRouter() {
    }

    /**
     * 路由推送消息
     */
    public static void routeMessage(Context context, UMessage msg) {
        // A null context ends routing silently, and not even the home fallback runs.
        if (context == null) {
            return;
        }

        // A message without extras cannot be routed, so it falls back to the home check.
        if (msg == null || msg.extra == null) {
            openHomeIfNotStarted(context);
            return;
        }

        // targetId may be null; only types 3 and 4 pass it on.
        String targetId = msg.extra.get(KEY_TARGET_ID);
        String typeStr = msg.extra.get(KEY_TYPE);
        // A missing or empty type becomes "0", which matches no case and so reaches the default
        // branch.
        if (TextUtils.isEmpty(typeStr)) {
            typeStr = "0";
        }

        int type;
        // A non-numeric value such as "abc" throws NumberFormatException and also becomes 0. The
        // stack trace is printed and routing continues.
        try {
            type = Integer.parseInt(typeStr);
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
        }

        // Example: type "4" with targetId "x" opens the red-package detail for "x". Type "10" or
        // "13" falls to the default branch and opens home only when the app is not in the
        // foreground.
        switch (type) {
            case MESSAGE_TYPE_1:
                ActivityNavigator.openPushUserFriendsApply(context);
                break;
            case MESSAGE_TYPE_2:
                ActivityNavigator.openPushUserDateList(context);
                break;
            case MESSAGE_TYPE_3:
            case MESSAGE_TYPE_4:
                ActivityNavigator.openPushRedPackageDetail(context, targetId);
                break;
            case MESSAGE_TYPE_5:
                ActivityNavigator.openPushVerifyIdentityInfo(context);
                break;
            case MESSAGE_TYPE_6:
                ActivityNavigator.openPushUserIntegralRecordList(context);
                break;
            case MESSAGE_TYPE_7:
            case MESSAGE_TYPE_12:
                ActivityNavigator.openPushUserCardCoupons(context);
                break;
            case MESSAGE_TYPE_8:
            case MESSAGE_TYPE_9:
                ActivityNavigator.openPushUserBalance(context);
                break;
            default:
                openHomeIfNotStarted(context);
                break;
        }
    }

    /**
     * 如果没有启动则打开首页
     */
    private static void openHomeIfNotStarted(Context context) {
        // When the app is in the foreground nothing is opened, so the user stays where they are.
        if (!MyApplication.isInForeground()) {
            ActivityNavigator.openAdClearTop(context);
        }
    }

    /**
     * 分发核销优惠券广播
     */
    public static void dispatchVerifyCouponsBroadcast(Context context, UMessage msg) {
        if (context == null) {
            return;
        }

        // Unlike routeMessage, this method ignores a message without extras and has no fallback.
        if (msg == null || msg.extra == null) {
            return;
        }

        String targetId = msg.extra.get(KEY_TARGET_ID);
        String typeStr = msg.extra.get(KEY_TYPE);
        if (TextUtils.isEmpty(typeStr)) {
            typeStr = "0";
        }

        int type;
        try {
            type = Integer.parseInt(typeStr);
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
        }

        // Only type 13 is acted on and every other type is dropped. Receivers must listen for this
        // exact action string to get the target id.
        switch (type) {
            case MESSAGE_TYPE_13:
                Intent intent = new Intent("broadcast_verify_card_coupons_success");
                intent.putExtra(KEY_TARGET_ID, targetId);
                LocalBroadcastUtils.sendBroadcast2(context, intent);
                break;
        }
    }
}
