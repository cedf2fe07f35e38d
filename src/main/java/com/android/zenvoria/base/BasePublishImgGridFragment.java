/*
 * Picture-picking fragment that shows selected images in a four-column grid and keeps them in
 * dataList, the list the SendDataAdapter renders. initView2 reads the spacing, padding and
 * item-size hooks in that order, then builds the grid and adapter. Adding a tile requires camera
 * permission: without it the adapter refuses and a permission request starts. Pictures arrive
 * through addPicture, setPictures or onActivityResult, each of which replaces or extends dataList
 * and hands it back to the adapter, and getPicPaths turns the list into paths for uploading.
 */
package com.android.zenvoria.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.SendDataAdapter;
import com.android.zenvoria.utils.AppState;
import com.bratevel.media.bean.SendDataBean;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration;

public abstract class BasePublishImgGridFragment extends BaseUploadImgFragment {

    protected RecyclerView recyclerView;
    protected SendDataAdapter adapter;
    /**
     * Given to the adapter through setData; every change below edits this list and then calls
     * setData again.
     */
    protected List<SendDataBean> dataList = new ArrayList<>();

    private int spacing;
    private int padding;
    private int itemSize;

    @Override
    public void initView2() {
        // Order matters: getItemSize reads the padding and spacing fields, so they must be set
        // first.
        spacing = getSpacing();
        padding = getPadding();
        itemSize = getItemSize();

        recyclerView = findView(getRecyclerViewId());
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(spacing, spacing, isDecorationEnabled());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        // getMaxCount caps how many pictures the adapter accepts; the override checks permission
        // before the adapter's own rule.
        adapter = new SendDataAdapter(activity, getMaxCount()) {

            @Override
            public boolean canAddMore() {
                boolean b = true;
                // Each add attempt without permission starts another request and reports false, so
                // nothing is added.
                if (!hasCameraPermission()) {
                    requestCameraPermission();
                    b = false;
                } else {
                    b = super.canAddMore();
                }
                return b;
            }
        };
        // Single-select mode is expressed through the adapter's read-only flag.
        adapter.setReadOnly(isSingleSelect());
        adapter.setScreenWidth(itemSize);
        recyclerView.setAdapter(adapter);
        adapter.setData(dataList);
    }


    @Override
    public void initData() {
        super.initData();
        // Camera permission is asked for as soon as data setup runs, not only when adding a
        // picture.
        if (!hasCameraPermission()) {
            requestCameraPermission();
        }
    }

    protected boolean isDecorationEnabled() {
        return false;
    }

    /**
     * 获取recyclerview的内边距
     */
    protected int getPadding() {
        return getResources().getDimensionPixelSize(R.dimen.fragment_padding);
    }

    /**
     * 获取gridview的图片间距
     */
    protected int getSpacing() {
        return ScreenUtils.dp2px(activity, 5.0F);
    }

    /**
     * 获取4列gridview中图片可用的总宽度
     */
    protected int getItemSize() {
        // Four columns have three gaps. Example: a 1080px screen with 30px padding and 15px
        // spacing leaves 1080 - 60 - 45 = 975px for the four images.
        return ScreenUtils.getScreenWidth((Context) activity) - padding * 2 - spacing * 3;
    }

    public abstract int getRecyclerViewId();

    /**
     * A non-empty path replaces the whole list with that one picture; null or empty input keeps
     * the current pictures.
     */
    protected void addPicture(String path) {
        if (!TextUtils.isEmpty(path)) {
            SendDataBean dataBean = new SendDataBean();
            dataBean.picPath = path;
            dataList.clear();
            dataList.add(dataBean);
            adapter.setData(dataList);
        }
    }

    /**
     * Replaces rather than appends; a null or empty list leaves the current pictures in place.
     */
    protected void setPictures(List<String> paths) {
        if (CollectionUtils.isNotEmpty(paths)) {
            int size = paths.size();

            dataList.clear();
            SendDataBean dataBean = null;
            for (int i = 0; i < size; i++) {
                dataBean = new SendDataBean();
                dataBean.picPath = paths.get(i);
                dataList.add(dataBean);
            }
            adapter.setData(dataList);
        }
    }

    protected boolean isSingleSelect() {
        return false;
    }

    public int getMaxCount() {
        return 9;
    }

    /**
     * An empty list also clears uploadedPaths, so earlier upload results are not kept for a
     * picture set that no longer exists.
     */
    public boolean hasPics() {
        boolean b = CollectionUtils.isNotEmpty(dataList);
        if (!b) {
            uploadedPaths = null;
        }
        return b;
    }

    public List<String> getPicPaths() {
        return AppState.extractPicPaths(dataList);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // For request code 5 the picked items come from the static provider list and are
            // inserted before the existing ones; the static list is cleared even when it was
            // empty, so the items are not added a second time.
            if (requestCode == 5) {
                List<SendDataBean> list = getProviderItems();
                if (CollectionUtils.isNotEmpty(list)) {
                    if (dataList != null) {
                        dataList.addAll(0, list);
                        adapter.setData(dataList);
                    }
                }
                BaseUploadImgFragment.clearProviderItems();
            }
        }
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
    }

    @Override
    public void onPermissionDenied() {
        super.onPermissionDenied();
        // A denial asks again at once, so the user is prompted until they grant or reach the
        // never-ask path.
        requestCameraPermission();
    }

    @Override
    public void onPermissionRationale() {
        super.onPermissionRationale();
        // The rationale case is handled like never-ask, which ends the host activity.
        onPermissionNeverAsk();
    }

    @Override
    public void onPermissionNeverAsk() {
        super.onPermissionNeverAsk();
        activity.finish();
    }

}
