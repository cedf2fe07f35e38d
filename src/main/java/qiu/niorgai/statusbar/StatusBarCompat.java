/*
 * Colors, makes translucent, or measures an Activity's system bars, branching on API level. From
 * Lollipop on it sets the window's status bar color directly. On KitKat it colors a view sized to
 * the status bar height inside the content frame. Bar heights and navigation bar presence are read
 * from Android framework resources by name, and a system property read by reflection can override
 * the presence result. setTranslucentStatusBar hands off to ImmersiveHelper.
 */
package qiu.niorgai.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

import qiu.niorgai.ImmersiveHelper;

/**
 * Compat for Translucent or Transparent StatusBar
 *
 * @Target Android 4.4(API 19) and above
 */
public class StatusBarCompat {

    /**
     * -1 is also opaque white (0xFFFFFFFF), so passing Color.WHITE is treated as "no color".
     */
    private static final int NO_COLOR = -1;
    private static final int DEFAULT_SCRIM_COLOR = Color.parseColor("#20000000"); // translucent black

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above, NO_COLOR leaves the window untouched.
            if (color != NO_COLOR) {
                final Window window = activity.getWindow();
                // setStatusBarColor only takes effect while the window draws its own system bar
                // backgrounds. The layout flags then let content extend beneath the status bar.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            int useColor = DEFAULT_SCRIM_COLOR;
            // This is the content frame, not the window's decor view, despite the variable name.
            ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
            useColor = color == NO_COLOR ? useColor : color;
            // just return if replicated
            View statusBar = decorView.getChildAt(0);
            // A first child whose measured height equals the status bar height is taken as a bar
            // added earlier and is only recolored. Before the first layout pass the measured
            // height is 0, so that match fails unless the bar height is also 0.
            if (statusBar != null && statusBar.getMeasuredHeight() == getStatusBarHeight(activity)) {
                statusBar.setBackgroundColor(useColor);
                return;
            } else {
                statusBar = new View(activity);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            statusBar.setBackgroundColor(useColor);
            decorView.addView(statusBar, lp);
        }
    }

    /**
     * @return Height of Status Bar
     */
    public static int getStatusBarHeight(Context context) {

        int result = 0;

        // getIdentifier returns 0 when the resource is absent, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * @return Height of NavigationBar
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The identifier is not checked, so a missing resource makes getDimensionPixelSize throw
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(
                resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTranslucentLollipop(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            // This sets the same translucent status flag as the KitKat variant; the two differ
            // only in the API level they require.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentKitKat(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTranslucentStatusBar(@NonNull Activity activity) {
        ImmersiveHelper.setTranslucentStatusBar(activity, true);
    }

    /**
     * Judge if there is a navigation bar
     * @return true if has navigation bar
     */
    public static boolean hasNavigationBar(Context context) {

        boolean hasNavigationBar = false;
        Resources res = context.getResources();
        // The framework's config_showNavigationBar gives the default answer, and false is kept if
        // that resource is missing.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = res.getBoolean(id);
        }
        try {
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" marks hardware keys, so there is no navigation bar, and "0" forces one. Any
            // other value, or any exception swallowed below, keeps the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }
}
