/*
 * Shows a locally built list of banks and returns the one the user taps to the hosting activity.
 * setSelectedCode marks an entry before initData builds the list from LookupTables.BANKS. The
 * adapter's tap handler passes the item's id to finishWithResult, which puts it in the result
 * Intent and closes the screen. Nothing is fetched or paged, so the load hooks are empty and
 * refresh is off.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.zenvoria.adapter.IndustryAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.NamedItem;
import com.android.zenvoria.params.LookupTables;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>银行列表选择界面</p>
 */
public class BankListFragment extends BaseListFragment {

    /**
     * Id of the entry to mark as selected; it is only compared while the list is built, so it must
     * be set before initData runs.
     */
    private String selectedCode;

    /**
     * 设置标记为已选中的条目
     */
    public void setSelectedCode(String value){
        selectedCode = value;
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean actived, String extra) {

    }


    @Override
    public void initView2() {
        setTitle("选择银行", true);
        super.initView2();
        // The list comes from a local table, so pull-to-refresh has nothing to reload.
        setRefreshEnabled(false);
        setListPadding();
    }

    @Override
    public void initData() {
        adapter.setItems(buildBankList());
    }



    @Override
    protected RecyclerView.Adapter createAdapter(){
        adapter = new IndustryAdapter(activity);
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                NamedItem item = (NamedItem) adapter.getItem(pos);
                // Tapping the bank that is already selected does nothing; any other tap returns
                // its id.
                if(item != null && !item.selected){
                    finishWithResult(item.id);
                }
            }
        });
        return adapter;
    }

    private IndustryAdapter adapter;

    @Override
    public void loadData() {

    }

    @Override
    public void onLoadPage(int page) {

    }

    /**
     * 加载银行列表
     */
    private List<NamedItem> buildBankList(){
        List<NamedItem> result = new ArrayList<>();
        int count = LookupTables.BANKS.size();
        // Ids are the strings "1" up to the table size, so a table of 3 banks gives "1", "2" and
        // "3", each used as the lookup key; a key missing from the table leaves that name null.
        for(int i = 1; i <= count; i++){
            NamedItem item = new NamedItem();
            item.id = ""+i;
            item.name = LookupTables.BANKS.get(item.id);
            if(item.id.equals(selectedCode)){
                item.selected = true;
            }
            result.add(item);
        }

        return result;
    }

    /**
     * 选择结果
     */
    private void finishWithResult(String code){
        // A null or empty code is sent as "", so the caller always finds a string under "result".
        if(TextUtils.isEmpty(code)){
            code = "";
        }
        Intent dt = new Intent();
        dt.putExtra("result", code);
        activity.setResult(Activity.RESULT_OK, dt);
        onBackClick();
    }
}
