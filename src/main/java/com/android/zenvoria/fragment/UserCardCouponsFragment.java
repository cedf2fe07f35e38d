/*
 * Hosts the card-and-coupon screen as a three-tab pager of coupon lists, and asks the selected
 * tab's list to load whenever the user switches pages. initData does nothing; loading is driven
 * from the page-change listener.
 */
package com.android.zenvoria.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.log.Logger;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包
 */

public class UserCardCouponsFragment extends BaseNewFragment{
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_user_card_coupons,parent,false);
    }

    @Override
    public void initView2() {
        setTitle("我的卡劵", true);
        // list
        tabLayout = (SlidingTabLayout) findView(R.id.fg_user_card_coupons_tabs);
        viewPager = (ViewPager) findView(R.id.fg_user_card_coupons_vp);
        // Two offscreen pages with three tabs keep all three lists within range of the current
        // page.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new CouponPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.info("i: " + i);
                // Every selection reloads that tab, including a return to a tab already seen.
                pagerAdapter.getFragment(i).loadData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {

    }

    private class CouponPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = {"待使用", "已使用", "已过期"};
        /**
         * Filled once in the constructor; getItem and the page listener both read from this list.
         */
        private List<UserCardCouponsListFragment> fragments = new ArrayList<>();

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
            createFragments();
        }
        private void createFragments() {
            int length = titles.length;
            for (int i = 0; i < length; i++) {
                UserCardCouponsListFragment fragment = new UserCardCouponsListFragment();
                // Types start at 1: '待使用' gets type 1, '已使用' type 2 and '已过期' type 3.
                fragment.setType(i + 1);
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public UserCardCouponsListFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
