/*
 * Shows a fixed list of three game entries that is built locally, and opens an entry's web page
 * when it is tapped by a logged-in user. createAdapter builds the adapter and its click handler.
 * initView2 sets the item spacing and turns off pull-to-refresh. initData and reload both fill the
 * adapter from buildGameList. Each entry's link carries the session id that is current when the
 * list is built, so calling reload picks up a changed session. getBaseUrl, getApiPath, loadData
 * and onLoadPage do nothing here because no network paging takes place.
 */
package com.android.zenvoria.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.DiscoveryGameAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.SelectOption;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现游戏列表
 */
public class DiscoveryGameListFragment extends BaseListFragment {

    /**
     * Created in createAdapter; initData and reload both use it, so they must run after
     * the base class has built the adapter.
     */
    private DiscoveryGameAdapter adapter;

    private int padding;
    private int paddingLeft;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean success, String result) {

    }

    @Override
    public void initView2() {
        // Both pixel sizes are used by the spacing decoration added at the end of this method.
        paddingLeft = getResources().getDimensionPixelSize(R.dimen.fragment_padding_left);
        padding = getResources().getDimensionPixelSize(R.dimen.fragment_padding);
        super.initView2();
        hideToolbarLoading();
        // The list is built locally, so pull-to-refresh is switched off.
        setRefreshEnabled(false);
        recyclerView.addItemDecoration(new cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration(padding, paddingLeft, true));
    }

    @Override
    public void initData() {
        adapter.setItems(buildGameList());
    }

    private List<SelectOption> buildGameList() {

        // Entries are added in the order shown, so the adapter lists the bg_game_1, bg_game_3 and
        // bg_game_2 entries in that order. Each entry keeps its image resource in id, its link in
        // value and its title in hint.
        List<SelectOption> items = new ArrayList<>();

        SelectOption item1 = new SelectOption();
        item1.id = R.mipmap.bg_game_1;
        item1.value = buildGameUrl("http://game.example/#/game_2");
        item1.hint = getResources().getString(R.string.game_1_slot_machines);
        items.add(item1);

        SelectOption item3 = new SelectOption();
        item3.id = R.mipmap.bg_game_3;
        item3.value = buildGameUrl("http://game.example/#/game_3");
        item3.hint = getResources().getString(R.string.game_3_hit_golden_eggs);
        items.add(item3);

        SelectOption item2 = new SelectOption();
        item2.id = R.mipmap.bg_game_2;
        item2.value = buildGameUrl("http://game.example/#/game_1");
        item2.hint = getResources().getString(R.string.game_2_big_wheel);
        items.add(item2);


        return items;
    }

    public void reload() {
        adapter.setItems(buildGameList());
    }

    @Override
    public void loadData() {

    }

    private String buildGameUrl(String baseUrl) {
        // Example: a base ending in "#/game_3" becomes "#/game_3?s=" followed by the session id.
        // Because the parameter comes after the '#', it is part of the URL fragment.
        String url = baseUrl + "?s=" + UserPrefs.getSessionId(activity);


        return url;
    }

    @Override
    public void onLoadPage(int pageNo) {

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new DiscoveryGameAdapter(activity);
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The click goes through only when requireLogin returns false. game.value and
                // game.hint then become the page link and its title.
                if (!DisplayUtils.requireLogin(activity)) {
                    SelectOption game = (SelectOption) adapter.getItem(position);
                    if (game != null) {
                        ActivityNavigator.openWebPage(activity, game.value, game.hint);
                    }
                }
            }
        });
        return adapter;
    }
}
