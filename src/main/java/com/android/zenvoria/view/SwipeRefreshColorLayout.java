/*
 * A SwipeRefreshLayout with a fixed three-colour spinner that only takes over a touch for a
 * downward, mostly vertical drag past the system touch slop. onInterceptTouchEvent keeps the raw
 * down position and compares each move against it. The helper methods start, stop or delay a
 * refresh, and canRefreshWith reports whether content may trigger one.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.android.zenvoria.R;

public class SwipeRefreshColorLayout extends SwipeRefreshLayout {

    /**
     * This starting value is replaced in init by the device's scaled touch slop.
     */
    private int touchSlop = 4;
    private float downY, downX;


    public SwipeRefreshColorLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeRefreshColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        applyColorScheme();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIncept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored here because each move is measured against
                // this down point.
                downY = ev.getRawY();
                downX = ev.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getRawY();
                float currentX = ev.getRawX();
                float yDiff = Math.abs(downY - currentY);
                float xDiff = Math.abs(downX - currentX);
                // For example, a down at y 100 and a move to y 130 with 5 px of sideways drift
                // gives yDiff 30 against xDiff 5. That passes if the slop is below 30, and it
                // intercepts because the finger moved down.
                if (yDiff > xDiff && yDiff > touchSlop) {
                    // only intercept a mostly vertical downward pull
                    if (downY - currentY < 0) {
                        shouldIncept = true;
                    }
                }
                break;
        }
        // The parent is evaluated first on every event, so it still sees each action, yet
        // interception needs both its decision and this check; a down event never intercepts here.
        return super.onInterceptTouchEvent(ev) && shouldIncept;
    }

    private void applyColorScheme() {
        setColorSchemeResources(R.color.common_blue, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }


    public void startRefresh() {
        // The change is queued on the view's message queue rather than applied at once, and the
        // check inside skips it if a refresh began meanwhile.
        post(new Runnable() {
            @Override
            public void run() {
                if (!isRefreshing()) {
                    setRefreshing(true);
                }
            }
        });
    }

    public void stopRefresh() {
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }

    public void refreshDelayed(final RefreshCallback callback) {
        // The spinner shows at once and the callback runs one second later. A null callback leaves
        // the spinner showing until stopRefresh.
        setRefreshing(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRefreshRequested();
                }
            }
        }, 1000);

    }

    public boolean canRefreshWith(String content) {
        // This is false for null or empty content and while a refresh is already running.
        return !TextUtils.isEmpty(content) && !isRefreshing();
    }

    public interface RefreshCallback {
        void onRefreshRequested();
    }
}
