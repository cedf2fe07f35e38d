/*
 * Drops clicks arriving within 500 ms of the last accepted one and passes the rest to
 * onDebouncedClick. The first click always passes; after one at t, a click at t+500 is dropped and
 * one at t+501 passes.
 */
package com.android.zenvoria.utils;

import android.view.View;

/**
 * Debounced 点击时间
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long DEBOUNCE_INTERVAL_MS = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (isDebounceElapsed(lastClickTime, now)) {
            lastClickTime = now;
            onDebouncedClick(view);
        }
    }

    public abstract void onDebouncedClick(View view);

    public static boolean isDebounceElapsed(long lastTime, long now) {
        return (now - lastTime) > DEBOUNCE_INTERVAL_MS;
    }
}
