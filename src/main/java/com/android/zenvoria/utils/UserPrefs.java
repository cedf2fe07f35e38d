/*
 * Reads and writes the signed-in user and the device settings in two SharedPreferences files,
 * which device() and user() open on every call. saveUserInfo writes all UserDetail fields in one
 * editor and getUserInfo rebuilds a UserDetail from the same keys, so the key names in both must
 * match. The single-field getters and setters read and patch those same keys in place. Every write
 * uses apply, which updates memory at once and saves to disk later, so a read right after a write
 * sees the new value.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.zenvoria.model.Shop;
import com.android.zenvoria.model.UserDetail;

/**
 * The stored user and session, in SharedPreferences. The session id, push token, last login
 * phone and first-launch flag belong to the device and outlive a logout; the user fields are
 * cleared by clearUserInfo.
 */
public class UserPrefs {
    /**
     * Keys in this file survive clearUserInfo, which empties only PREFS_USER.
     */
    private static final String PREFS_DEVICE = "app_prefs";
    private static final String PREFS_USER = "user_prefs";

    private UserPrefs() {
    }

    private static SharedPreferences device(Context context) {
        return context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns an empty string, 0 or false when its key was never written; only the
     * first-launch and notification flags default to true.
     */
    public static String getSessionId(Context context) {
        return device(context).getString("sessionId", "");
    }

    public static void setSessionId(Context context, String sessionId) {
        device(context).edit().putString("sessionId", sessionId).apply();
    }

    public static String getDeviceToken(Context context) {
        return device(context).getString("deviceToken", "");
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        device(context).edit().putString("deviceToken", deviceToken).apply();
    }

    public static String getLoginPhone(Context context) {
        return device(context).getString("loginPhone", "");
    }

    public static void setLoginPhone(Context context, String phone) {
        device(context).edit().putString("loginPhone", phone).apply();
    }

    /**
     * The login password (md5), set on the password screen after registering.
     */
    public static void savePassword(Context context, String password) {
        device(context).edit().putString("password", password).apply();
    }

    public static boolean isFirstLaunch(Context context) {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstLaunch(false) is stored.
        return device(context).getBoolean("firstLaunch", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        device(context).edit().putBoolean("firstLaunch", firstLaunch).apply();
    }

    /**
     * Stores the signed-in user. A null user stores nothing.
     */
    public static void saveUserInfo(Context context, UserDetail user) {
        if (user == null) {
            return;
        }
        // The shop keys are removed first. When the user has a shop, the later puts in this same
        // editor replace those removals; otherwise no shop saved for an earlier user lingers.
        SharedPreferences.Editor editor = user(context).edit()
                .putString("userId", user.userId)
                .putString("nickname", user.nickname)
                .putString("avatar", user.avatar)
                .putInt("sex", user.sex)
                .putInt("age", user.age)
                .putString("mobile", user.mobile)
                .putString("balance", user.balance)
                .putInt("totalIntegral", user.totalIntegral)
                .putInt("canUseIntegral", user.canUseIntegral)
                .putInt("integralLevel", user.integralLevel)
                .putInt("type", user.type)
                .putBoolean("isSign", user.isSign)
                .putInt("getFromSign", user.getFromSign)
                .putBoolean("isPayPassword", user.isPayPassword)
                .putBoolean("isAuth", user.isAuth)
                .putBoolean("notificationSwitch", user.notificationSwitch)
                .putString("sig", user.sig)
                .remove("shopName").remove("shopImage").remove("shopId");
        if (user.shop != null) {
            editor.putInt("shopId", user.shop.shopId)
                    .putString("shopName", user.shop.name)
                    .putString("shopImage", user.shop.imageUrl);
        }
        // All the changes land together in one apply, so a reader sees either the old user or the
        // new one.
        editor.apply();
    }

    /**
     * The stored user, or null when no user is signed in.
     */
    public static UserDetail getUserInfo(Context context) {
        SharedPreferences sp = user(context);
        // An empty or missing userId means no user is signed in, and the other keys are not read.
        if (TextUtils.isEmpty(sp.getString("userId", ""))) {
            return null;
        }
        UserDetail user = new UserDetail();
        user.userId = sp.getString("userId", "");
        user.nickname = sp.getString("nickname", "");
        user.avatar = sp.getString("avatar", "");
        user.sex = sp.getInt("sex", 0);
        user.age = sp.getInt("age", 0);
        user.mobile = sp.getString("mobile", "");
        user.balance = sp.getString("balance", "");
        user.totalIntegral = sp.getInt("totalIntegral", 0);
        user.canUseIntegral = sp.getInt("canUseIntegral", 0);
        user.integralLevel = sp.getInt("integralLevel", 0);
        user.type = sp.getInt("type", 0);
        // isVip is never stored; it is derived from type on each read, and is true only when type
        // equals UserDetail.TYPE_TWO.
        user.isVip = user.type == UserDetail.TYPE_TWO;
        user.isSign = sp.getBoolean("isSign", false);
        user.getFromSign = sp.getInt("getFromSign", 0);
        user.isPayPassword = sp.getBoolean("isPayPassword", false);
        user.isAuth = sp.getBoolean("isAuth", false);
        // Defaults to on, matching isNotificationOn.
        user.notificationSwitch = sp.getBoolean("notificationSwitch", true);
        user.sig = sp.getString("sig", "");
        // A shop is rebuilt only when shopName is stored; shopId alone does not count.
        if (sp.contains("shopName")) {
            user.shop = new Shop();
            user.shop.shopId = sp.getInt("shopId", 0);
            user.shop.name = sp.getString("shopName", "");
            user.shop.imageUrl = sp.getString("shopImage", "");
        }
        return user;
    }

    public static void clearUserInfo(Context context) {
        // The session id, push token, login phone, password and first-launch flag stay in the
        // device file.
        user(context).edit().clear().apply();
    }

    public static String getUserId(Context context) {
        return user(context).getString("userId", "");
    }

    public static String getTimSig(Context context) {
        return user(context).getString("sig", "");
    }

    public static String getUserName(Context context) {
        return user(context).getString("nickname", "");
    }

    public static String getUserImagePath(Context context) {
        return user(context).getString("avatar", "");
    }

    public static String getUserPhone(Context context) {
        return user(context).getString("mobile", "");
    }

    public static void setUserPhone(Context context, String phone) {
        // Patches a single key and leaves the rest of the stored user as it is.
        user(context).edit().putString("mobile", phone).apply();
    }

    public static String getBalance(Context context) {
        return user(context).getString("balance", "");
    }

    public static void setBalance(Context context, String balance) {
        user(context).edit().putString("balance", balance).apply();
    }

    public static int getTotalIntegral(Context context) {
        return user(context).getInt("totalIntegral", 0);
    }

    public static int getCanUseIntegral(Context context) {
        return user(context).getInt("canUseIntegral", 0);
    }

    public static void setCanUseIntegral(Context context, int integral) {
        user(context).edit().putInt("canUseIntegral", integral).apply();
    }

    /**
     * Whether today's sign-in is done.
     */
    public static boolean isSignedIn(Context context) {
        return user(context).getBoolean("isSign", false);
    }

    /**
     * The points that today's sign-in gives.
     */
    public static int getUserGetFromSign(Context context) {
        return user(context).getInt("getFromSign", 0);
    }

    public static boolean hasPayPassword(Context context) {
        return user(context).getBoolean("isPayPassword", false);
    }

    public static void setHasPayPassword(Context context, boolean has) {
        user(context).edit().putBoolean("isPayPassword", has).apply();
    }

    public static boolean isAuthenticated(Context context) {
        return user(context).getBoolean("isAuth", false);
    }

    public static void setAuthenticated(Context context, boolean auth) {
        user(context).edit().putBoolean("isAuth", auth).apply();
    }

    public static boolean isNotificationOn(Context context) {
        return user(context).getBoolean("notificationSwitch", true);
    }

    public static void setNotificationOn(Context context, boolean on) {
        user(context).edit().putBoolean("notificationSwitch", on).apply();
    }
}
