/*
 * Lets the user pick an industry from LookupTables.CATEGORIES and returns its id to the calling
 * activity. The list is built locally in initData, so refresh is turned off and the load hooks are
 * empty; initData fills the adapter that createAdapter stores. Tapping an unselected row sets
 * RESULT_OK with the id in the result extra and goes back.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.zenvoria.adapter.IndustryAdapter;
import com.android.zenvoria.model.NamedItem;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.params.LookupTables;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表界面
 *
 */
public class IndustryListFragment extends BaseListFragment {

	private IndustryAdapter adapter;
	/**
	 * Id of the row to mark as selected; tapping that row does nothing.
	 */
	private String selectedCode;
	private boolean includeAll;

	public void setSelectedCode(String selectedCode) {
		this.selectedCode = selectedCode;
	}

	public void setIncludeAll(boolean includeAll) {
		this.includeAll = includeAll;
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
	public void onNetResult(boolean isSucc, String ret) {
	}


	@Override
	public void initView2() {
		setTitle("选择行业",true);
		super.initView2();
		setRefreshEnabled(false);

		setListPadding();
	}

	@Override
	public void initData() {
		adapter.setItems(buildCategoryList());
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		adapter = new IndustryAdapter(activity);
		adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				NamedItem data = (NamedItem) adapter.getItem(position);
				if (data != null && !data.selected) {
					finishWithResult(data.id);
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

	private List<NamedItem> buildCategoryList() {
		List<NamedItem> data = new ArrayList<>();
		int size = LookupTables.CATEGORIES.size();
		// Ids are the decimal indices 0 to size-1; without includeAll the loop starts at 1 and
		// skips id 0, so size 5 gives ids 1 to 4, or 0 to 4 with includeAll.
		int index = includeAll ? 0 : 1;
		for (int i = index; i < size; i++) {
			NamedItem item = new NamedItem();
			item.id = "" + i;
			item.name = LookupTables.CATEGORIES.get(item.id);
			if (item.id.equals(selectedCode)) {
				item.selected = true;
			}
			data.add(item);
		}
		return data;
	}

	private void finishWithResult(String result) {
		// A null id is returned as an empty string.
		result = TextUtils.isEmpty(result) ? "" : result;

		Intent intent = new Intent();
		intent.putExtra("result", result);
		activity.setResult(Activity.RESULT_OK, intent);
		onBackClick();
	}

}
