/*
 * Search screen with two tabs, coupons and users, that share one input field. The pager adapter
 * builds both list fragments once and keeps them in goodsFragment and userFragment. The keyboard's
 * search action hides the keyboard and sends the same keyword to both, so each tab holds results
 * for it whichever one is showing. Selecting a tab only swaps the input hint. setCurrentPage,
 * called before initData, picks the tab shown first.
 */
package com.android.zenvoria.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseNewFragment;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.utils.KeyboardUtils;
import com.android.zenvoria.view.BaseToolbarLinearLayout;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAndUserFragment extends BaseNewFragment {
    private BaseToolbarLinearLayout toolbar4;

    private EditText searchInput;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_goods_and_user, container, false);
    }

    private TextView cancelView;

    private int currentPage;

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    @Override
    public void initView2() {
        // The root layout's toolbar, divider line and background are removed; the input row and
        // cancel view act as this screen's header.
        toolbar4 = findView(R.id.fg_search_goods_and_user_rootView);
        toolbar4.removeToolbar();
        toolbar4.removeLineView();
        toolbar4.resetBackground();
        searchInput = findView(R.id.fg_search_goods_and_user_et_content);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and are left to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(activity, searchInput);
                    String keyword = searchInput.getText().toString();
                    // Both fragments get the keyword, including the one whose tab is not showing.
                    goodsFragment.search(keyword);
                    userFragment.search(keyword);
                    return true;

                }
                return false;
            }
        });
        cancelView = findView(R.id.fg_search_goods_and_user_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves exactly like back.
                onBackClick();
            }
        });
        tabLayout = findView(R.id.fg_search_goods_and_user_tabs);
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setIndicatorWidthEqualTitle(true);
        tabLayout.setIndicatorWidth(50f);
        tabLayout.setIndicatorMargin(0f, 0f, 0f, 0f);
        viewPager = findView(R.id.fg_search_goods_and_user_pager);
        // The child fragment manager is used because the pages live inside this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.info("i: " + position);
                // Position 0 is the coupon tab, first in initFragments; any other position is the
                // user tab.
                searchInput.setHint(position == 0 ? R.string.please_input_key_to_search : R.string.please_input_key_to_search_for_user);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // With no setCurrentPage call, currentPage is 0 and the coupon tab opens.
        viewPager.setCurrentItem(currentPage);
    }

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private SearchGoodListFragment goodsFragment;
    private SearchUserListFragment userFragment;

    /**
     * Titles and fragments must stay the same length and order. getCount uses titles.length, so an
     * extra title without a fragment would make fragments.get throw.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tab characters sit between the two characters of each title.
         */
        private String[] titles = {"卡\t\t\t劵", "用\t\t\t户"};
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // Building the fragments in the constructor sets goodsFragment and userFragment as
            // soon as initView2 creates the adapter, before any search action can arrive.
            initFragments();
        }

        private void initFragments() {
            goodsFragment = new SearchGoodListFragment();
            fragments.add(goodsFragment);
            userFragment = new SearchUserListFragment();
            fragments.add(userFragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instances rather than new ones, so the pages shown are the same
            // objects that search reaches.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
