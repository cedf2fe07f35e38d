/*
 * Lists the current user's own red packets and lets the user publish, edit, close or delete one.
 * initData requests the list with fromCache true, and listCallback then chains one network load;
 * paging uses network loads. The adapter listener records clickedPosition and, for the right
 * button, selectedId, which the confirm dialogs and the two update callbacks read when the server
 * answers. An ended packet offers deletion, which removes its row; a running one offers closing,
 * which marks the row ended in place. An OK return from the publish screen calls
 * loadNextPageIfIdle.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.RedPackageAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.dialog.CommonIconDialog;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.RedPacketCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.nursenote.utils_library.CollectionUtils;

import okhttp3.Call;
import com.zenvoria.api.query.RedPacketListQuery;

/**
 * 用户红包列表
 */
public class UserRedPackageListFragment extends BaseListFragment {
    /**
     * Shared by the bottom publish button and the left row button; onActivityResult acts only on
     * this code.
     */
    private static final int REQUEST_RED_PACKAGE_SEND = 14;
    /**
     * Passed when opening the image detail screen; onActivityResult has no case for it, so its
     * results fall to default.
     */
    private static final int REQUEST_RED_PACKAGE_DETAIL = 13;

    private RedPackageAdapter redPackageAdapter;
    /**
     * Row index read by refreshCallback and openCallback after their request returns, set by item
     * taps and by the right row button.
     */
    private int clickedPosition;
    private BottomTwoBtnView bottomButtons;


    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean success, String message) {

    }

    @Override
    public void initView2() {
        setTitle("云影红包", true);
        super.initView2();
        setListPadding();

        // The left button is hidden, so only the right one, which opens the publish screen, is
        // used.
        bottomButtons = (BottomTwoBtnView) findView(R.id.fg_user_info_bottom_ll_2);
        bottomButtons.setLeftVisible(false);
        bottomButtons.setTexts("", "派发红包");
        bottomButtons.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                ActivityNavigator.openPublishRedPackageDefault(activity, REQUEST_RED_PACKAGE_SEND);
            }
        });

    }

    @Override
    public void initData() {
        loadPage(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(deleteDialog!=null){
            deleteDialog.release();
            deleteDialog=null;
        }
        if(finishDialog!=null){
            finishDialog.release();
            finishDialog=null;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_red_package_list;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        redPackageAdapter = new RedPackageAdapter(activity);
        redPackageAdapter.setListener(new RedPackageAdapter.RedPackageListener() {
            @Override
            public void onItemClick(int position) {
                clickedPosition = position;
                RedPacket pk = redPackageAdapter.getItem(position);
                if (pk != null) {
                    // The packet is stored in AppState before navigation, alongside the id and
                    // title passed in the call.
                    AppState.shownRedPacket = pk;
                    ActivityNavigator.openRedPackageDetailImage(activity, pk.id, pk.title, REQUEST_RED_PACKAGE_DETAIL);
                }

            }

            @Override
            public void onBottomLeftClick(int position) {//左按钮点
                RedPacket pk = redPackageAdapter.getItem(position);
                if (pk != null) {
                    // The same publish screen is opened with a different mode depending on
                    // isEnded.
                    if (pk.isEnded) {
                        ActivityNavigator.openPublishRedPackage(activity, 3, pk, REQUEST_RED_PACKAGE_SEND);
                    } else {
                        ActivityNavigator.openPublishRedPackage(activity, 2, pk, REQUEST_RED_PACKAGE_SEND);
                    }
                }
            }

            @Override
            public void onBottomMiddleClick(int position) {//中间按钮点
                //详情
                RedPacket pk = redPackageAdapter.getItem(position);
                if (pk != null) {
                    // Same AppState hand-off as the row tap, but this opens the plain detail
                    // screen with only the id.
                    AppState.shownRedPacket = pk;
                    ActivityNavigator.openRedPackageDetail(activity, pk.id);
                }
            }

            @Override
            public void onBottomRightClick(int position) {//右按钮点
                clickedPosition = position;
                RedPacket pk = redPackageAdapter.getItem(position);
                if (pk != null) {
                    // selectedId and clickedPosition must both be set before a dialog shows,
                    // because the dialog handlers and the response callbacks read them later.
                    selectedId = pk.id;
                    // An ended packet goes to the delete confirmation, and a running one to the
                    // finish confirmation.
                    if (pk.isEnded) {
                        showDeleteDialog();

                    } else {

                        finishRedPackage();

                    }
                }
            }
        });
        return redPackageAdapter;
    }


    @Override
    public void loadData() {
        loadPage(false);
    }

    @Override
    public void onLoadPage(int pageIndex) {
        // onLoadPage ignores pageIndex; loadPage reads getCurrentPage().
        loadPage(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RED_PACKAGE_SEND:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // A successful return calls loadNextPageIfIdle; any other result code is ignored.
                loadNextPageIfIdle();
                break;
            default:
                break;
        }
    }

    private CommonIconDialog deleteDialog;

    private void showDeleteDialog() {
        // Built once and reused on later taps; selectedId decides which packet the confirm applies
        // to.
        if (deleteDialog == null) {
            deleteDialog = new CommonIconDialog(activity) {

                @Override
                public void onRightClick() {
                    super.onRightClick();
                    // Reads selectedId at confirm time, so it deletes the packet from the most
                    // recent right-button tap.
                    deleteRedPackage(selectedId);
                }
            };
            deleteDialog.setIconType(3);
            deleteDialog.setLayoutMode(3);
            deleteDialog.setTitle("确定删除该红包?");
            deleteDialog.setLeftText("取消");
            deleteDialog.setRightText("确定");
        }
        deleteDialog.show();

    }

    private String selectedId;
    /**
     * 删除红包
     */
    LoginCallback refreshCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            ApiResponse result = (ApiResponse) response;
            handleResponse(result);
        }

        public void handleResponse(final ApiResponse result) {

            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                // The deleted packet's row is removed locally by clickedPosition; on failure the
                // row stays and showErrorMessage reports.
                redPackageAdapter.removeItem(clickedPosition);
            }
        }
    };
    private void deleteRedPackage(String couponId) {

        // Deletion is sent as updateRedPacket with action code 1, the same call closeRedPackage
        // makes with code 2.
        getContentApi().updateRedPacket(1, couponId, refreshCallback);
    }

    private CommonIconDialog finishDialog;

    private void finishRedPackage() {
        if (finishDialog == null) {
            finishDialog = new CommonIconDialog(activity) {

                @Override
                public void onRightClick() {

                    super.onRightClick();
                    // Confirming sends the close request for selectedId.
                    closeRedPackage(selectedId);
                }
            };
            finishDialog.setIconType(3);
            finishDialog.setLayoutMode(3);
            finishDialog.setTitle("红包尚未派完，是否结束派发?");
            finishDialog.setLeftText("继续派发");
            finishDialog.setRightText("结束派发");
        }
        finishDialog.show();

    }

    LoginCallback openCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            ApiResponse result = (ApiResponse) response;
            handleResponse(result);
        }

        public void handleResponse(final ApiResponse result) {

            ResultUtils.showErrorMessage(activity, result);
            if (ResultUtils.isSuccess(result)) {
                RedPacket pk = redPackageAdapter.getItem(clickedPosition);

                if (pk != null) {
                    // The row is updated in place to the ended state instead of reloading, so its
                    // right button now leads to deletion.
                    pk.status = 2;
                    pk.isEnded = true;
                    redPackageAdapter.refreshItem(clickedPosition);

                }
            }
        }
    };
    private void closeRedPackage(String couponId) {


        getContentApi().updateRedPacket(2, couponId, openCallback);
    }

    /**
     * 加载列表
     */
    RedPacketCallback listCallback = new RedPacketCallback() {
        @Override
        public void onResponse(Object response) {
            ListResult<RedPacket> result = (ListResult<RedPacket>) response;
            handleResponse(result);
        }

        @Override
        public int getListAction() {
            // Restricts the list to the user's own packets, matching the action passed in
            // loadPage.
            return RedPacketListQuery.ACTION_MINE;
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // Errors fall back to refreshPage instead of handleResponse.
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the pull-to-refresh indicator after both success and error.
            setRefreshing(false);
        }

        public void handleResponse(final ListResult<RedPacket> result) {

            ResultUtils.showErrorMessage(activity, result);

            boolean succ = ResultUtils.isSuccess(result);
            if (succ) {
                setTotalCount(result.page);
                // succ becomes whether more pages can load and feeds setHasMore below; a failed
                // response keeps it false.
                succ = redPackageAdapter.isLoadable(hasMorePages(), result.items);
                if (CollectionUtils.isNotEmpty(result.items)) {

                    setEmptyVisible(false);
                    redPackageAdapter.setItemsOrAppend(result.items, hasMore());

                }else if (redPackageAdapter.getItemCount() == 0 || !hasMore()) {
                    // The empty view shows only when nothing is listed yet or no pages remain; an
                    // empty page while more remain keeps the existing rows.
                    setEmptyVisible(true);
                    redPackageAdapter.setItems(null);
                }
            }

            endLoading();

            redPackageAdapter.setHasMore(succ);
            // Set only by the cache-backed first load, so one network load follows, and then the
            // chain stops because loadPage(false) clears the flag.
            if (useCache) {
                loadPage(false);
            }
        }
    };

    private void loadPage(boolean fromCache) {
        // Stored before the request so handleResponse can tell a cache answer from a network one.
        useCache = fromCache;
        getContentApi().getRedPacketList(fromCache, RedPacketListQuery.ACTION_MINE, getCurrentPage(), listCallback);
    }

}
