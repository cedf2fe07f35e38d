package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FlycoTabLayout library: a tab bar bound to a ViewPager. Its tabs are the
 * adapter's page titles; tapping a tab turns the pager to that page, and turning the pager
 * moves the selected tab.
 */
public class SlidingTabLayout extends TabStrip {

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds to the pager (again after its adapter changed), reading the titles from its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // The library throws IllegalStateException when the pager or its adapter is null; here a
        // null adapter just gives no tabs, and a null pager fails on the next line.
        this.viewPager = viewPager;
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        setTitles(titles);
        setCurrentTab(Math.min(viewPager.getCurrentItem(), Math.max(0, titles.size() - 1)));
    }

    @Override
    void onTabClick(int position) {
        super.onTabClick(position);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
}
