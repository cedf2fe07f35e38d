/*
 * Hosts SearchGoodsAndUserFragment and opens it on the page chosen by the EXTRA_SEARCH_TYPE intent
 * extra. initViews reads the page and createContentFragment passes it to the new fragment, so the
 * page is set only if initViews ran first; the back callback finishes the activity.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.listener.ActionCallback;
import com.android.zenvoria.fragment.SearchGoodsAndUserFragment;

/**
 * 搜索货物和用户
 */
public class SearchGoodsAndUserActivity extends BaseActivity {
    private SearchGoodsAndUserFragment searchFragment;
    /**
     * Page index for the search screen; it is 0 when the extra or the intent is missing.
     */
    private int searchType;
    public static final String EXTRA_SEARCH_TYPE = "searchType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_content);
    }

    @Override
    public Fragment createContentFragment() {
        if (searchFragment == null) {
            searchFragment = new SearchGoodsAndUserFragment();
            searchFragment.setBackListener(new ActionCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            // The starting page is set only when the fragment is first built, so later changes to
            // searchType have no effect.
            searchFragment.setCurrentPage(searchType);
        }
        return searchFragment;
    }

    @Override
    public void initViews() {
        if(getIntent()!= null) {
            searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE,0);
        }
    }

    @Override
    public void initData() {

    }
}
