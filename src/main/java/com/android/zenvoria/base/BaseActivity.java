/*
 * Base class for the app's activities: it locks the screen to portrait, reports resume and pause
 * to Umeng analytics, passes activity results to the Umeng share API and colours the status bar. A
 * subclass calls setContentView, which colours the bar, runs initViews and may add the content
 * fragment, and initData then runs from onPostCreate. Network calls go through request, which
 * lazily gets an ApiClient and records each full URL so that onDestroy can cancel them. Helpers
 * add, replace or toggle fragments in R.id.activity_fl_content and fill in the toolbar's title,
 * back arrow and right-hand icon or text.
 */
package com.android.zenvoria.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.listener.ColorHost;
import com.android.zenvoria.dialog.LoadingDialog;
import com.android.zenvoria.params.ParamBuilder;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.ColorUtils;
import com.bratevel.image.ImageLoader;
import com.nursenote.utils_library.CollectionUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qiu.niorgai.statusbar.StatusBarCompat;

public abstract class BaseActivity extends AppCompatActivity implements ColorHost {

    /**
     * Set to this instance at the very start of onCreate, so any helper created later gets a
     * non-null activity.
     */
    protected AppCompatActivity activity;

    /**
     * Created only on the first call to getLifecycleHelper, and passed to
     * LoadingDialog.dismissLoading in onDestroy.
     */
    private LoadingDialog lifecycleHelper;

    private ApiClient dataManager;

    /**
     * Full URLs sent through request, each held once. onDestroy hands them to cancelRequests and
     * then drops the list.
     */
    private List<String> pendingRequestUrls;

    /**
     * Holds the isShowLoading flag from the most recent call to request.
     */
    protected boolean isLoading = false;

    /**
     * Stays 0 until getColor or a subclass sets it; getColor treats 0 as unset.
     */
    protected int statusBarColor;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        activity = this;
        // Any exception thrown by super.onCreate is printed and swallowed, so the rest of this
        // setup still runs.
        try {
            super.onCreate(savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushAgent.getInstance(this).onAppStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        supportRequestWindowFeature(10);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restart the app from its entry screen instead of restoring state
        if (restartApp(this, savedInstanceState, true)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The colour is applied once the layout is in place, and before initViews, so subclasses
        // can override it in initViews.
        if (isEnabled()) setColor(getColor());

        // Runs after the layout has been inflated, so findView calls made in initViews can find
        // their views.
        initViews();

        // When isTransparentStatusBar returns true, createContentFragment is called here and the
        // result is added to R.id.activity_fl_content. That container must exist in the layout
        // that was just set.
        if (isTransparentStatusBar()) addContentFragment();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate comes after onCreate has returned, so when a subclass calls setContentView
        // in onCreate, initViews has already run by the time initData runs.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        LoadingDialog.dismissLoading(lifecycleHelper);
        ImageLoader.pauseAndDestroy(activity);
        // dataManager is only non-null after a request or an explicit getDataManager call; before
        // that, there is nothing to cancel.
        if (dataManager != null) {
            dataManager.cancelRequests(pendingRequestUrls);
        }
        if (CollectionUtils.isNotEmpty(pendingRequestUrls)) {
            pendingRequestUrls.clear();
            pendingRequestUrls = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cast is unchecked. If the view's real type does not match, the ClassCastException
     * appears at the caller's assignment, not here.
     */
    protected final <E extends View> E findView(@IdRes int viewId) {
        return (E) findViewById(viewId);
    }

    /**
     * Returning false stops setContentView from adding the content fragment.
     */
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Returning false makes finish close the screen without the fade and slide-out transition.
     */
    public boolean shouldAnimateFinish() {
        return true;
    }

    abstract public Fragment createContentFragment();

    abstract public void initViews();

    abstract public void initData();


    /**
     * Returns true after opening the entry screen with clear-top when restart is true, or when
     * restart is false but savedInstanceState is non-null. It returns false when activity is null
     * or neither condition holds. For example, (activity, null, false) gives false, and (activity,
     * bundle, false) gives true.
     */
    public static boolean restartApp(Activity activity, Bundle savedInstanceState, boolean restart) {
        if (activity != null) {
            if (restart) {
                ActivityNavigator.openAdClearTop(activity);
                return true;
            } else if (savedInstanceState != null) {
                ActivityNavigator.openAdClearTop(activity);
                return true;
            }
        }
        return false;
    }

    protected LoadingDialog getLifecycleHelper() {
        if (lifecycleHelper == null) {
            lifecycleHelper = new LoadingDialog(activity);
        }
        return lifecycleHelper;
    }

    protected ApiClient getDataManager() {
        if (dataManager == null) {
            dataManager = ApiClient.getInstance(activity);
            if (pendingRequestUrls == null) {
                pendingRequestUrls = new ArrayList<>();
            }
        }
        return dataManager;
    }

    protected ParamBuilder getUserInfo() {
        return getDataManager().getApiService();
    }

    protected String buildUrl(String path, Map<String, String> paramsMap) {
        return getDataManager().buildUrl(path, paramsMap);
    }

    /**
     * layer and isShowLoading are passed unchanged to ApiClient. An empty json sends a normal
     * request; any other json value sends it as a JSON body.
     */
    public void request(int layer, boolean isShowLoading,
                        String path, String fullUrl, String json, Callback callback) {
        this.isLoading = isShowLoading;
        if (pendingRequestUrls == null) {
            pendingRequestUrls = new ArrayList<>();
        }
        // A null or empty fullUrl is not tracked, and the same URL is recorded only once. So
        // repeated calls still produce one cancel entry.
        if (!TextUtils.isEmpty(fullUrl) && !pendingRequestUrls.contains(fullUrl)) {
            pendingRequestUrls.add(fullUrl);
        }
        if (TextUtils.isEmpty(json)) {
            getDataManager().requestNormal(layer, isShowLoading, path, fullUrl, callback);
        } else {
            getDataManager().requestJson(layer, isShowLoading, path, fullUrl, json, callback);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (shouldAnimateFinish()) {
            // Called right after super.finish, which is when overridePendingTransition replaces
            // the exit animation for this activity.
            overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setColor(@ColorInt int color) {
        // -1 is opaque white (0xFFFFFFFF) as a colour int, so white can't be set directly here; it
        // is turned into the common blue instead.
        if (color == -1) {
            color = ColorUtils.getCommonBlueColor(this);
        }
        StatusBarCompat.setStatusBarColor(this, color);
    }

    @Override
    public int getColor() {
        // Zero (field never set) is replaced by the grey light colour. The
        // result is kept in the field for later calls.
        if (statusBarColor == 0) {
            statusBarColor = ColorUtils.getGreyLightColor(this);
        }

        return statusBarColor;
    }

    public void addContentFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.activity_fl_content, createContentFragment());
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        // The cost is that the change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }


    protected int getFragmentContainerId() {
        return 0;
    }

    /**
     * The target container comes from getFragmentContainerId, which a subclass overrides to name a
     * real view id.
     */
    protected void addFragmentToContainer(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(getFragmentContainerId(), fragment);
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.activity_fl_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes every fragment already added to R.id.activity_fl_content before adding
        // this one.
        transaction.replace(R.id.activity_fl_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding instead of removing keeps both fragments and their views alive, so switching back
        // needs no rebuild.
        transaction.hide(hideFragment);
        transaction.show(showFragment);
        transaction.commitAllowingStateLoss();
    }

    public void setToolbarTitle(String title, boolean red) {
        // A null title is turned into an empty string, so setText always gets a non-null value.
        if (TextUtils.isEmpty(title)) title = "";
        TextView fontTextView = findView(R.id.toolbar_title);
        fontTextView.setText(title);
        Toolbar toolbar = findView(R.id.toolbar);
        // Only when red is true is the back arrow added, and a tap on it runs onBackPressed. When
        // red is false, any existing navigation icon is left as it is.
        if (red) {
            toolbar.setNavigationIcon(R.mipmap.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    public void setBackNavigation() {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void setRightIcon(@DrawableRes int resId, View.OnClickListener listener) {
        ImageView rightIcon = findView(R.id.toolbar_iv_right);
        // The icon view is made visible on every call; nothing in this class hides it again.
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
        rightIcon.setOnClickListener(listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) text = "";
        TextView rightText = findView(R.id.toolbar_tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

}
