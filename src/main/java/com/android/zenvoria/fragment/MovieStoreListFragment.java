/*
 * Shows the stores held in AppState.shownPlaces as a list. Tapping a row opens the map for that
 * store, and the map button opens a map of the whole list. Nothing is fetched here: loadData and
 * onLoadPage are empty, so the list is only what initData takes.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.MovieStoreAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;

import java.util.List;

/**
 * 全部门店
 */
public class MovieStoreListFragment extends BaseListFragment {
    private MovieStoreAdapter storeAdapter;
    private TextView mapButton;
    private List<PoiInfo> storeList;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean hasData, String errorMessage) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_store_list;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        storeAdapter = new MovieStoreAdapter(activity);
        storeAdapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's PoiInfo is passed to the map screen. A null item, such as when the
                // position has no row, is ignored.
                PoiInfo item = (PoiInfo) storeAdapter.getItem(position);
                if (item != null) {
                    ActivityNavigator.openMap(activity, item);
                }
            }
        });
        return storeAdapter;
    }

    @Override
    public void initView2() {
        setTitle("全部门店", true);
        super.initView2();
        // Padding is applied after super.initView2, which has set up the list.
        setListPadding();
        mapButton = (TextView) findView(R.id.fg_movie_store_list_tv_look_map);
        mapButton.setOnClickListener(mapClickListener);
    }

    @Override
    public void initData() {
        // Only the reference is taken, once. If AppState.shownPlaces is later reassigned,
        // this screen and the map button keep the old list.
        storeList = AppState.shownPlaces;
        storeAdapter.setItems(storeList);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoadPage(int currentPageIndex) {

    }

    View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_movie_store_list_tv_look_map://查看地图
                    // Passes the same list reference the adapter shows, captured once in initData.
                    ActivityNavigator.openMapList(activity, storeList);
                    break;
            }
        }
    };
}
