/*
 * Lists cinemas page by page and lets the user pick one, handing the choice back to the opening
 * activity as a result. Loads go through loadCinemaList into cinemaListCallback, which fills the
 * CinemaAdapter. A tap on a row other than the already selected cinema sets RESULT_OK with that
 * cinema's id and name and leaves the screen. setSelectedCinemaId needs to be called before rows
 * are tapped, because the click handler compares against that field.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.CinemaAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.CinemaCallback;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 影院列表
 */
public class CinemaListFragment extends BaseListFragment {

    private CinemaAdapter adapter;

    /**
     * Id of the cinema already chosen. setSelectedCinemaId stores "" for null or empty input, so
     * the click handler's equals call has a non-null receiver.
     */
    private String selectedCinemaId;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean isHidden, String apiPath) {

    }

    /**
     * 设置已经选中影院
     *
     * @param id 影院ID
     */
    public void setSelectedCinemaId(String id) {
        this.selectedCinemaId = id;
        if (TextUtils.isEmpty(selectedCinemaId)) {
            selectedCinemaId = "";
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CinemaAdapter(activity);
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PoiInfo cinema = (PoiInfo) adapter.getItem(position);
                // Tapping a missing row or the current choice does nothing, and the caller gets no
                // result in that case.
                if (cinema == null || selectedCinemaId.equals(cinema.id)) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("cinemaId", cinema.id);
                data.putExtra("cinemaName", cinema.name);
                // The result carries the keys cinemaId and cinemaName, and onBackClick then leaves
                // this screen.
                activity.setResult(Activity.RESULT_OK, data);
                onBackClick();
            }
        });
        return adapter;
    }

    @Override
    public void initView2() {
        setTitle("约影电影院", true);
        super.initView2();
        // Adds spacing of the fragment_padding dimension to the list after the base class's
        // initView2 has run.
        int padding = getResources().getDimensionPixelSize(R.dimen.fragment_padding);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, padding, true);
        recyclerView.addItemDecoration(spaceItemDecoration);
    }

    @Override
    public void initData() {
        loadCinemaList();
    }

    @Override
    public void loadData() {
        loadCinemaList();
    }

    /**
     * The initial load, refresh and paging all send the same request; the page comes from
     * getCurrentPage(), not from the argument.
     */
    @Override
    public void onLoadPage(int page) {
        loadCinemaList();
    }

    // 加载影院列表
    private void loadCinemaList() {
        getContentApi().getCinemaList(getCurrentPage(), cinemaListCallback);
    }

    CinemaCallback cinemaListCallback = new CinemaCallback() {
        @Override
        public void onResponse(Object response) {
            handleCinemas((ListResult<PoiInfo>) response);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            setRefreshing(false);
        }

        // Besides resetting paging, a failed load turns load-more off so no further pages are
        // requested from the list's end.
        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            refreshPage();
            adapter.setHasMore(false);
        }

        @Override
        public String getCityName() {
            return selectedCinemaId;
        }

        // A failed result leaves hasMore false. A non-empty page is set or appended, and an empty
        // page clears the list only when the list is already empty or hasMore() is false.
        public void handleCinemas(ListResult<PoiInfo> result) {
            boolean hasMore = false;
            if (ResultUtils.isSuccess(result)) {
                setTotalCount(result.page);
                hasMore = adapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(result.items, hasMore());
                } else if (adapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    adapter.setItems((List) null);
                }
            }
            endLoading();
            adapter.setHasMore(hasMore);
        }
    };

}
