/*
 * Shows a fixed run of guide pages as swipeable fragments in a ViewPager. initViews builds
 * PAGE_COUNT GuideFragments, gives each its index and the matching image from guideImages, and
 * hands the list to a FragmentStatePagerAdapter. An offscreen limit equal to the page count keeps
 * every page alive while swiping. The overrides turn off the transparent status bar, the content
 * fragment, isEnabled and the finish animation for this screen.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {
    private ViewPager viewPager; // 引导页滚动组件
    /**
     * Must hold at least PAGE_COUNT entries, since createGuideFragments indexes it from 0 to
     * PAGE_COUNT - 1; fewer would throw ArrayIndexOutOfBoundsException.
     */
    private int[] guideImages = {R.mipmap.bg_guide_1, R.mipmap.bg_guide_2, R.mipmap.bg_guide_3};
    public static final int PAGE_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is applied before setContentView inflates the layout.
        qiu.niorgai.statusbar.StatusBarCompat.setTranslucentLollipop(this);
        setContentView(R.layout.activity_guide);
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
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findView(R.id.activity_guide_viewPager);
        // 界面数量
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), createGuideFragments());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean shouldAnimateFinish() {
        return false;
    }

    /**
     * Page i gets position i and guideImages[i], so with three pages, page 2 shows the third
     * image.
     */
    private List<GuideFragment> createGuideFragments() {
        List<GuideFragment> fragments = new ArrayList<GuideFragment>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            GuideFragment fragment = new GuideFragment();
            fragment.setPosition2(i);
            fragment.setImageRes(guideImages[i]);
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * Serves the prebuilt fragments by position; getCount follows the list size rather than
     * PAGE_COUNT, and titles are formed as, for example, "like2" for position 2.
     */
    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        private List<GuideFragment> fragments;

        public GuidePagerAdapter(FragmentManager fm, List<GuideFragment> listFragments) {
            super(fm);
            fragments = listFragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "like" + position;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
