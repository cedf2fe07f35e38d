/*
 * Shows the user's ticket images in a two-column grid, with an edit mode that reveals delete
 * buttons and a bottom button for uploading a new image. Listing first fetches a cached URL and
 * then posts a paged list request; the list callback chains the network load after a cached one.
 * An upload goes from the gallery result through a file upload, a submit call and a list reload,
 * and a non-cancelable loading dialog covers the upload. A delete records the tapped position and
 * posts an update with that item's linkUrl as the id. On success it removes the row at that
 * position.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.easydone.swiperefreshendless.decoration.SpaceItemDecoration;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.ImageGridAdapter2;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.listener.ItemClickListener;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.FileList;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.BeanCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.TicketCallback;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.UrlBuilder;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.bratevel.media.bean.SendDataBean;
import com.bratevel.media.util.ProviderUtil;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ScreenUtils;
import com.zenvoria.api.packet.TicketListRequest;
import com.zenvoria.api.packet.TicketUpdateRequest;
import com.zenvoria.api.query.TicketListQuery;
import com.zenvoria.api.query.TicketUpdateQuery;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的票根
 */
public class UserTicketListFragment extends BaseListFragment {
    /**
     * Request code used to open the gallery and matched in onActivityResult.
     */
    private static final int REQUEST_PICK_TICKET = 0x10;
    private static final String editLabel = "编辑", doneLabel = "完成";
    private ImageGridAdapter2 ticketAdapter;
    private BottomTwoBtnView bottomButtons;
    /**
     * itemPadding is the fragment padding in pixels, used both for the grid spacing and to work
     * out itemWidth.
     */
    private int itemWidth, itemPadding;
    private TextView editButton;
    /**
     * editMode is kept in step with the toolbar label and the adapter's delete buttons by
     * setEditMode.
     */
    private boolean editMode;
    private int selectedPosition;
    private List<String> selectedIds;

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean enable, String message) {

    }

    @Override
    public void initView2() {
        setTitle("我的票根", true);
        itemPadding = getResources().getDimensionPixelSize(R.dimen.fragment_padding);
        // Screen width minus three paddings. With a width of 1080 px and a padding of 30 px, this
        // gives 990, which createAdapter passes to setSize.
        itemWidth = ScreenUtils.getScreenWidth((Context) activity) - itemPadding * 3;
        super.initView2();
        // The same padding is used for both spacing arguments.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(itemPadding, itemPadding, true);
        recyclerView.addItemDecoration(itemDecoration);

        // add bottom btns
        bottomButtons = (BottomTwoBtnView) findView(R.id.fg_user_info_bottom_ll_2);
        bottomButtons.setLeftVisible(false);
        bottomButtons.setRightVisible(true);
        bottomButtons.setTexts("", "上传票根");
        bottomButtons.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {
                // nothing
            }

            @Override
            public void onRightClick() {
                // Leaves edit mode first, then opens the gallery with REQUEST_PICK_TICKET so that
                // onActivityResult handles the chosen image.
                setEditMode(false);
                ActivityNavigator.openGallery(activity, REQUEST_PICK_TICKET, 1);
            }
        });

        // The shared toolbar's right text view becomes the edit/done toggle.
        editButton = (TextView) findView(R.id.toolbar_tv_right);
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(editLabel);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
    }

    @Override
    public void initData() {
        loadTickets(true);
    }

    private void setEditMode(boolean editMode){
        // Keeps the toolbar label and the adapter's delete buttons in step with the flag.
        this.editMode = editMode;
        if(editMode){
            editButton.setText(doneLabel);
        }else {
            editButton.setText(editLabel);
        }
        ticketAdapter.setShowDelete(editMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_ticket_list;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // Two spans; the manager is also stored in the base-class layoutManager field.
        layoutManager = new GridLayoutManager(activity, 2);
        return layoutManager;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        ticketAdapter = new ImageGridAdapter2(activity);
        ticketAdapter.setSize(itemWidth);
        ticketAdapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //预览
                Article article = (Article) ticketAdapter.getItem(position);
                if (article != null) {
                    // Preview opens with the whole item list and the tapped position. Null items
                    // are skipped.
                    ActivityNavigator.openImagePreview(activity, ticketAdapter.getItems(), position);
                }
            }
        });

        ticketAdapter.setDeleteListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saved for ticketUpdateCallback, which removes the row at this index when the
                // server confirms the change.
                selectedPosition = position;
                //update remote
                Article article = (Article) ticketAdapter.getItem(position);
                if (article != null) {
                    // The item's linkUrl is sent as the ticket id.
                    updateTicket(article.linkUrl);
                }
            }
        });
        return ticketAdapter;
    }

    @Override
    public void loadData() {
        loadTickets(false);
    }

    @Override
    public void onLoadPage(int page) {
        loadTickets(false);
    }

    BeanCallback uploadCallback = new BeanCallback() {
        @Override
        public void onResponse(Object response) {
            handleUpload((FileList) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // Closes the non-cancelable dialog opened in onActivityResult when the upload fails.
            getLoadingDialog().dismiss();
        }

        public void handleUpload(FileList fileList) {
            // Dismissed before the result is checked, so the dialog closes on success and on
            // failure alike.
            getLoadingDialog().dismiss();

            ResultUtils.showErrorMessage(activity, fileList);
            // Only the first uploaded path is submitted; its result goes to refreshCallback.
            if (ResultUtils.isSuccess(fileList) && CollectionUtils.isNotEmpty(fileList.filePaths)) {
                getContentApi().submitTicket(fileList.filePaths.get(0), refreshCallback);
            } else {
                AppUtils.showToast(activity, "上传图片失败，请重试 或 检查网络连接");
            }
        }
    };
    LoginCallback refreshCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public void handleResponse(ApiResponse apiResponse) {
            ResultUtils.showErrorMessage(activity, apiResponse);
            // After a successful submit the list is reloaded from the network so the new ticket
            // appears.
            if (ResultUtils.isSuccess(apiResponse)) {
                loadTickets(false);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_TICKET:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked media comes through the static ProviderUtil.items rather than the
                    // intent, and only the first item's picPath is uploaded.
                    List<SendDataBean> items = ProviderUtil.items;
                    if (CollectionUtils.isNotEmpty(items)) {
                        List<String> paths = new ArrayList<>();
                        paths.add(items.get(0).picPath);
                        // Non-cancelable so the user cannot dismiss it during the upload;
                        // uploadCallback dismisses it on a response or an error.
                        getLoadingDialog().setCancelable(false);
                        getLoadingDialog().show();
                        uploadFiles(paths, uploadCallback);
                    }
                    // Cleared after every OK result so a later result cannot reuse this selection.
                    ProviderUtil.items = null;
                }
                break;
        }
    }

    LoginCallback ticketUpdateCallback = new LoginCallback() {
        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public void handleResponse(ApiResponse apiResponse) {
            ResultUtils.showErrorMessage(activity, apiResponse);
            if (ResultUtils.isSuccess(apiResponse)) {
                // Removes by the position saved in the delete listener rather than by id.
                ticketAdapter.removeItem(selectedPosition);
            }
        }
    };

    /**
     * Builds an update whose id list holds only this one id. selectedIds is created once, reused
     * and cleared on each call.
     */
    private void updateTicket(String id) {
        TicketUpdateRequest packet = new TicketUpdateRequest();
        TicketUpdateQuery query = new TicketUpdateQuery();
        query.action = 1;
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.clear();
        selectedIds.add(id);
        query.ids = selectedIds;
        packet.setQuery(query);
        // The request is built from the packet plus parameters derived from the same query.
        postData(getUserInfo().buildRequest(packet, getUserInfo().buildTicketUpdateParams(query)), ticketUpdateCallback);
    }

    TicketCallback ticketListCallback = new TicketCallback() {
        @Override
        public void onResponse(Object o) {
            handleTickets((ListResult) o);
        }

        // Updates paging from listResult.page, then replaces or appends items depending on
        // hasMore(). An empty page clears the grid and shows the empty state when it is already
        // empty or no more pages remain. endLoading and setHasMore run even on failure.
        public void handleTickets(ListResult<Article> listResult) {
            ResultUtils.showErrorMessage(activity, listResult);
            boolean enableLoad = false;
            if (ResultUtils.isSuccess(listResult)) {
                setTotalCount(listResult.page);
                enableLoad = ticketAdapter.isLoadable(hasMorePages(), listResult.items);
                if (CollectionUtils.isNotEmpty(listResult.items)) {
                    setEmptyVisible(false);
                    ticketAdapter.setItemsOrAppend(listResult.items, hasMore());
                } else if (ticketAdapter.getItemCount() == 0 || !hasMore()) {
                    setEmptyVisible(true);
                    ticketAdapter.setItems(null);
                }
            }
            endLoading();
            ticketAdapter.setHasMore(enableLoad);
            // After a cached result the list is loaded from the network; that call sets useCache
            // to false, so the chain ends.
            if (useCache) {
                loadTickets(false);
            }
        }

        @Override
        public ApiClient getCacheStore() {
            return getDataManager();
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // After a failed list request the page is refreshed through the base class.
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Stops the refresh indicator after every list response, whether it succeeded or
            // failed.
            setRefreshing(false);
        }
    };

    /**
     * useCache is stored first so that handleTickets can decide whether to chain. Cached mode
     * fetches the fixed ticket list URL. Otherwise a list request for the current page is posted.
     */
    private void loadTickets(boolean useCache) {
        this.useCache = useCache;
        if (useCache) {
            getData(UrlBuilder.ticketListUrl(), ticketListCallback);
        } else {
            TicketListRequest request = new TicketListRequest();
            TicketListQuery query = new TicketListQuery();
            query.page = getCurrentPage();
            request.setQuery(query);

            postData(getUserInfo().buildRequest(request, getUserInfo().buildTicketListParams(query)), ticketListCallback);
        }
    }
}
