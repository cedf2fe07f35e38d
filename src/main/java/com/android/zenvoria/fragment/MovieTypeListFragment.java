/*
 * Lets the user pick favourite movie genres from the fixed LookupTables.GENRES table and hand the
 * choice back to the calling activity. initData reads earlier choices from AppState.movieTypeIds
 * and fills the adapter through buildGenreList, which marks those ids as selected. Item clicks
 * flip the selected flag on the adapter's own NamedItem objects. submitSelection then reads those
 * flags back, stores the chosen ids in AppState.chosenMovieTypeIds and returns the joined names as
 * the "result" extra. Nothing is fetched from the network, so the URL and paging hooks are empty.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.IndustryAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.NamedItem;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的电影类型
 */
public class MovieTypeListFragment extends BaseListFragment {

    private BottomTwoBtnView bottomBar;
    private IndustryAdapter adapter;

    /**
     * Set only when AppState.movieTypeIds is non-empty, so buildGenreList never calls contains on
     * a null or empty list.
     */
    private boolean hasPreselected;
    private List<String> selectedKeys;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void initView2() {
        setTitle("喜欢的电影类型", true);
        super.initView2();

        // The list is built locally once, so pull-to-refresh has nothing to reload.
        setRefreshEnabled(false);
        setListPadding();

        bottomBar = (BottomTwoBtnView) findView(R.id.fragment_movie_type_list_bottom);
        bottomBar.setTexts("", "确定");
        // Only the right-hand confirm button is used; the left click handler below does nothing.
        bottomBar.setLeftVisible(false);

        bottomBar.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                submitSelection();
            }
        });
    }

    @Override
    public void onNetResult(boolean isOk, String result) {

    }

    @Override
    public void initData() {
        // This copies the reference, not the list, so selectedKeys is the same list object the
        // caller stored in AppState.
        selectedKeys = AppState.movieTypeIds;
        if (CollectionUtils.isNotEmpty(selectedKeys)) {
            hasPreselected = true;
        }

        // This uses the adapter field, which is assigned only in createAdapter, so createAdapter
        // must have run before initData.
        adapter.setItems(buildGenreList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared input means the next instance starts with nothing preselected unless
        // the caller sets AppState.movieTypeIds again.
        AppState.movieTypeIds = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_type_list;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new IndustryAdapter(activity);
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                NamedItem item = (NamedItem) adapter.getItem(position);
                if (item != null) {
                    // The toggle is stored on the item object itself, which is the only selection
                    // state that submitSelection later reads.
                    item.selected = !item.selected;
                    adapter.refreshItem(position);
                }
            }
        });
        return adapter;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoadPage(int page) {

    }

    private List<NamedItem> buildGenreList() {
        List<NamedItem> items = new ArrayList<>();
        int max = LookupTables.GENRES.size();

        // Ids are the strings "1" up to the table size, so with 3 genres the items get ids "1",
        // "2" and "3" in that order, and each name is looked up by that key.
        for (int i = 1; i <= max; i++) {
            NamedItem item = new NamedItem();

            item.id = i + "";
            item.name = LookupTables.GENRES.get(item.id);
            if (hasPreselected) {
                if (selectedKeys.contains(item.id)) {
                    item.selected = true;
                }
            }
            items.add(item);
        }
        return items;
    }

    private void submitSelection() {
        List<String> keys = new ArrayList<>();

        StringBuilder selected = new StringBuilder();
        String separator = "、";
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            NamedItem item = (NamedItem) adapter.getItem(i);
            if (item.selected) {
                keys.add(item.id);
                selected.append(item.name).append(separator);
            }
        }

        if (TextUtils.isEmpty(selected.toString())) {
            AppUtils.showToast(activity, "请选择喜欢的电影类型");
            return;
        }

        // This drops the trailing one-character separator, so "A、B、" becomes "A、B"; an empty
        // builder never reaches this line because of the check above.
        selected = selected.deleteCharAt(selected.length() - 1);
        // Ids go back through shared AppState, while only the display names travel in the result
        // Intent.
        AppState.chosenMovieTypeIds = keys;

        Intent intent = new Intent();
        intent.putExtra("result", selected.toString());
        activity.setResult(activity.RESULT_OK, intent);
        onBackClick();
    }
}
