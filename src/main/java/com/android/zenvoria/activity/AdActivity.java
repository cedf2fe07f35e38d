/*
 * Runs the cold-launch splash. initViews first makes sure the required permissions are granted,
 * then autoLogin restores or requests a session and schedules openMainTask on handler. Session,
 * user-detail and category requests go through a lazily built UserRequester, and their callbacks
 * store the session and log the IM client in or out. Whatever the requests do, openMainActivity
 * runs once the delay passes and opens the guide on first launch or the main screen otherwise. A
 * second permission denial opens app settings and ends the process.
 */
package com.android.zenvoria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.im.ImHelper;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Category;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.net.callback.CategoryCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ResultCallback;
import com.android.zenvoria.permission.PermissionHelper;
import com.android.zenvoria.permission.PermissionUtil;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UserRequester;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppInfoCache;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.UserPrefs;
import com.anthonycr.grant.PermissionsManager;
import com.bratevel.image.ImageLoader;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import qiu.niorgai.statusbar.StatusBarCompat;

/**
 * Ads page and permission request during to cold launched.
 */
public class AdActivity extends BaseActivity {
    /**
     * Milliseconds from autoLogin until openMainTask fires; 6000 keeps the splash up for about six
     * seconds.
     */
    private final int openMainDelay = 6000;
    private final int transitionDuration = 1200;
    /**
     * Created in initViews before autoLogin can post to it; scheduleOpenMain and
     * cancelScheduledOpen both use this one instance.
     */
    private Handler handler;
    private ImageView adBackground;

    private UserRequester authHelper;
    private ImHelper imHelper;
    /**
     * Allows one retry: the first denial asks again and sets this flag, and the next denial goes
     * to onDeniedQuickly.
     */
    private boolean permissionRequested = false;
    PermissionHelper.PermissionCallback permissionListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted2() {
            autoLogin();
        }

        @Override
        public void onDenied2() {
            if (!permissionRequested) {
                requestPermissions();
                permissionRequested = true;
            } else {
                onDeniedQuickly();
            }
        }

        @Override
        public void onDeniedQuickly() {
            // Sends the user to this app's settings page. onFinished then closes the screen and
            // System.exit ends the process, so nothing left on handler runs.
            PermissionUtil.openAppSettings(activity);
            onFinished();
        }

        @Override
        public void onFinished() {
            finish();
            System.exit(0);
        }
    };
    Runnable openMainTask = new Runnable() {
        @Override
        public void run() {

            Logger.info("info", "run----------------------------------");

            openMainActivity();
        }
    };

    @Override
    public boolean shouldAnimateFinish() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setTranslucentLollipop(this);

        // A launcher tap (MAIN action, LAUNCHER category) can start this activity on top of an
        // existing task; in that case it closes at once, and the task already running stays in
        // front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        Logger.info("AD----> onCreate");
        setContentView(R.layout.activity_ad);

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public void initViews() {
        handler = new Handler();
        adBackground = (ImageView) findView(R.id.act_ad_iv_bg);
        ImageLoader.loadResourceCrossFade(adBackground, R.mipmap.bg_ad);

        // If any required permission is missing, autoLogin waits until permissionListener reports
        // a grant.
        if (PermissionUtil.lacksPermissions(activity, PermissionUtil.REQUIRED_PERMISSIONS)) {
            requestPermissions();
        } else {
            autoLogin();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending openMainTask so no screen opens after this one is gone; handler may
        // still be null if onCreate returned early.
        cancelScheduledOpen();
        if (authHelper != null) {
            // Calls submitUrls before dropping the requester; a later getAuthHelper call would
            // build a new one.
            authHelper.submitUrls();
            authHelper = null;
        }
    }

    /**
     * Built once and reused, so the login in loadSavedSession and the later login or logout in
     * userInfoCallback act on the same instance.
     */
    private ImHelper getImHelper() {
        if (imHelper == null) {
            imHelper = new ImHelper(activity);
        }
        return imHelper;
    }

    /**
     * Handles the session request. onResponse stores a successful session, then onAfter runs
     * loadSavedSession, which does not check whether saveSession stored anything.
     */
    LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onResponse(Object response) {
            saveSession((ApiResponse) response);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            loadSavedSession();
        }

        @Override
        public boolean isErrorTipEnabled() {
            return false;
        }

        public void saveSession(ApiResponse result) {
            if (ResultUtils.isSuccess(result)) {
                Logger.info("sessionId onSuccess: " + result.sessionId);
                // The session id goes to AppInfoCache as the user id and to UserPrefs, where
                // autoLogin finds it on the next launch.
                AppInfoCache.setUserId(result.sessionId);
                UserPrefs.setSessionId(activity, result.sessionId);
            }
        }

    };

    private void noOp() {
        // No operation.
    }

    /**
     * Three cases. A stored session skips the network and calls loadSavedSession. No session but a
     * stored device token requests a session at once. With neither, the app registers for push
     * first; both push callbacks then request a session, and success also saves the token.
     */
    private void autoLogin() {

        Logger.info("info", "autoLogin----------------------------------");

        String sessionId = UserPrefs.getSessionId(activity);
        String deviceToken = UserPrefs.getDeviceToken(activity);

        Logger.info("AD---> deviceToken :  " + deviceToken );

        if (TextUtils.isEmpty(sessionId)) {
            if (TextUtils.isEmpty(deviceToken)) {
                PushAgent.getInstance(activity).register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        // 注册成功会返回device token

                        Logger.info("AD PushAgent onSuccess: " + deviceToken);
                        AppInfoCache.setToken(deviceToken);
                        UserPrefs.setDeviceToken(activity, deviceToken);
                        getAuthHelper().requestSession(loginCallback);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // 注册失败，会返回错误码及错误信息

                        Logger.info("AD PushAgent onFailure: " + errorCode + "---> " +errorMsg);
                        getAuthHelper().requestSession(loginCallback);
                    }
                });
            } else {
                getAuthHelper().requestSession(loginCallback);
            }
        } else {
            loadSavedSession();
        }
        // Runs on every path right away, not after the requests finish, so the next screen opens
        // after openMainDelay even while login is still pending.
        scheduleOpenMain();
    }

    private void loadSavedSession() {
        String userId = UserPrefs.getUserId(activity);
        // IM login with the stored signature and the user-detail request both need a stored user
        // id, which uses a different key from the session id. The category list is requested in
        // every case.
        if (!TextUtils.isEmpty(userId)) {
            getImHelper().login(userId, UserPrefs.getTimSig(activity));
            getAuthHelper().requestUserDetails(false, null, userInfoCallback);
        }

        getAuthHelper().requestCategoryList(false, dataCallback);
    }

    /**
     * Created on first use from getDataManager and shared by every request on this screen.
     */
    private UserRequester getAuthHelper() {
        if (authHelper == null) {
            authHelper = new UserRequester(getDataManager());
        }
        return authHelper;
    }

    private void requestPermissions() {
        PermissionHelper.requestPermissions(this, null, PermissionUtil.REQUIRED_PERMISSIONS, permissionListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Notify the PermissionsManager of the permission results
        Logger.info("info", "Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        // Passes the grant results to the PermissionsManager singleton, which reports them to the
        // listeners waiting on it.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    /* *************************************************************************
     * Ad and to different activity after the ad expires
     * ************************************************************************/

    private void scheduleOpenMain() {

        Logger.info("info", "openMain----------------------------------");

        handler.postDelayed(openMainTask, openMainDelay);
    }

    private void openMainActivity() {

        Logger.info("info", "openMainAct----------------------------------");

        cancelScheduledOpen();

        // The flag is cleared before the guide opens, so the guide shows on one launch only. Later
        // launches go to the main screen with the zoom transition.
        if (UserPrefs.isFirstLaunch(activity)) {
            UserPrefs.setFirstLaunch(activity, false);
            ActivityNavigator.openGuide(activity);
        } else {
            ActivityNavigator.openMain(activity);
            // Play transition animation
            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        }
        finish();
    }

    private void cancelScheduledOpen() {
        if (handler != null) {
            // A null token removes every callback and message on this handler, not only
            // openMainTask.
            handler.removeCallbacksAndMessages(null);
        }
    }

    CategoryCallback dataCallback = new CategoryCallback() {
        @Override
        public void onResponse(Object response) {
            // Unchecked cast: the response is taken to be a ListResult of Category.
            ListResult<Category> result = (ListResult<Category>) response;
            handleCategories(result);
        }

        @Override
        public boolean isErrorTipEnabled() {
            return false;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        public void handleCategories(ListResult<Category> result) {

        }
    };

    /**
     * Handles user details from loadSavedSession. After the base handling, success logs the IM
     * client in with the returned userId and sig and connects; failure clears the login with nulls
     * and logs out.
     */
    ResultCallback userInfoCallback = new ResultCallback() {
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
            return false;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public boolean isErrorTipEnabled() {
            return false;
        }

        @Override
        public void handleResult(UserDetail result) {
            super.handleResult(result);
            if (ResultUtils.isSuccess(result)) {
                getImHelper().login(result.userId, result.sig);
                getImHelper().connect();
            } else {
                getImHelper().login(null, null);
                getImHelper().logout();
            }
        }
    };
}
