/*
 * Extends ViewPager to slow every page scroll and to report touches. The constructor swaps
 * ViewPager's mScroller field for a FixedSpeedScroller by reflection. If the field cannot be found
 * or set, the exception is dropped and the default scroller remains. dispatchTouchEvent tells the
 * listener about presses and releases before normal handling, which BannerViewAd uses to pause and
 * resume auto-scroll.
 */
package com.android.zenvoria.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ScrollSlowViewPager extends ViewPager {
    private PagerTouchListener touchListener;

    public ScrollSlowViewPager(Context context) {
        this(context, null);
    }

    public ScrollSlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller(this);
    }

    /**
     * 反射方式改变其默认的滑动效果
     */
    private void replaceScroller(ViewPager pager) {
        Class<?> clazz = ViewPager.class;
        try {
            Field sScroller = clazz.getDeclaredField("mScroller");
            sScroller.setAccessible(true);
            sScroller.set(pager, new FixedSpeedScroller(pager.getContext()));
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A cancelled gesture counts as a release, so the listener hears one even when the gesture
        // is taken away. The event is still passed on unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setIViewPagerTouch(PagerTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Forces every scroll to last scrollDuration (1000 ms), whatever duration the pager asks for,
     * including through the overload without a duration.
     */
    public class FixedSpeedScroller extends Scroller {
        // 设置滑动时间
        private int scrollDuration = 1000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context,
                                  Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context,
                                  Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    public interface PagerTouchListener {
        void onTouchDown();

        void onTouchUp();
    }
}
