/*
 * Shows one red packet's details and, below them, a paged receive list for it. loadData binds the
 * details from AppState.shownRedPacket when set, otherwise fetches them by redPacketId, and in
 * both cases loads the list page. bindDetail fills a fixed set of read-only rows, and listCallback
 * feeds the adapter and the paging state kept by BaseListFragment. setRedPacketId must be called
 * before the data loads, since both the fetch and each list page use that id.
 */
package com.android.zenvoria.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.RedPackageGetAdapter;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.model.RedPacketResponse;
import com.android.zenvoria.model.Withdrawal;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.net.callback.VersionCallback;
import com.android.zenvoria.net.callback.ReceiveCallback;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.view.DragTopScrollView;
import com.android.zenvoria.view.MineMenuItemView;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RedPackageDetailFragment extends BaseListFragment implements IntegralListView.IntegralListListener {
    /**
     * Used for the detail fetch only when no packet is cached, but passed on every receive-list
     * request.
     */
    private String              redPacketId;
    private DragTopScrollView   dragScrollView;
    private ImageView           adImageView;
    private MineMenuItemView    titleItem, urlItem, cityItem, industryItem, overTimeItem,
            redTypeItem, moneyItem, countItem, singleMoneyItem, startTimeItem,
            endTimeItem;
    /**
     * Groups all eleven rows so initView2 can style them in one loop.
     */
    private MineMenuItemView[]  itemArray;
    private RedPackageGetAdapter   adapter;
    /**
     * Set by bindDetail; until then the image click does nothing.
     */
    private String              imageUrl;
    private int                 textColor;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_red_package_detail, container, false);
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
    public void onNetResult(boolean success, String error) {
    }

    /**
     * The value is stored as redPacketId and used by loadData and loadReceiveList.
     */
    public void setRedPacketId(String couponId) {
        this.redPacketId = couponId;
    }

    @Override
    public void initView2() {
        setTitle("\u7ea2\u5305\u8be6\u60c5", true);
        textColor = ContextCompat.getColor(activity, R.color.black);
        super.initView2();

        dragScrollView = (DragTopScrollView) findView(R.id.fg_red_packet_detail_dragView);
        // Hands this fragment to the drag container as the source of its scrollable view, which
        // getScrollableView returns as the list.
        dragScrollView.setCurrentScrollableContainer(this);

        adImageView = (ImageView) findView(R.id.fg_publish_red_package_ad_image);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    List<Article> list = new ArrayList<>();
                    Article articleBean = new Article();
                    // The same URL fills both moduleId and moduleName of a single Article, and the
                    // preview opens at index 0.
                    articleBean.moduleId = imageUrl;
                    articleBean.moduleName = imageUrl;
                    list.add(articleBean);
                    ActivityNavigator.openImagePreview(activity, list, 0);
                }
            }
        });

        titleItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_title);
        urlItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_url);
        cityItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_city);
        industryItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_industry);
        overTimeItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_over_time);

        titleItem.setName("\u6807\u9898");
        urlItem.setName("\u5e7f\u544a\u94fe\u63a5");
        cityItem.setName("\u76ee\u6807\u57ce\u5e02");
        industryItem.setName("\u76ee\u6807\u884c\u4e1a");
        overTimeItem.setName("\u622a\u6b62\u65e5\u671f");
        overTimeItem.setLineVisible(false);

        redTypeItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_red_type);
        moneyItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_red_money);
        countItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_red_count);
        singleMoneyItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_single_money);
        startTimeItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_time_start);
        endTimeItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_time_end);

        redTypeItem.setName("\u7ea2\u5305\u7c7b\u578b");
        moneyItem.setName("\u9886\u53d6/\u603b\u91d1\u989d");
        countItem.setName("\u9886\u53d6/\u603b\u7ea2\u5305\u6570");
        singleMoneyItem.setName("\u5355\u4e2a\u91d1\u989d");
        startTimeItem.setName("\u6d3e\u53d1\u65f6\u95f4");
        endTimeItem.setName("\u7ed3\u675f\u65f6\u95f4");
        endTimeItem.setLineVisible(false);

        itemArray = new MineMenuItemView[] {
                titleItem, urlItem, cityItem, industryItem, overTimeItem, redTypeItem,
                moneyItem,
                countItem, singleMoneyItem, startTimeItem, endTimeItem
        };
        for (int i = 0; i < itemArray.length; i++) {
            MineMenuItemView view = itemArray[i];
            view.setIconVisible(false);
            view.setRightTipColor(textColor);
            // Every row shows plain black text with no icon and no right-hand drawables, since the
            // page is read-only.
            view.clearRightTipDrawables();
        }
    }

    @Override
    protected boolean isRefreshable() {
        // Pull-to-refresh is off; the data loads once through initData and afterwards page by
        // page.
        return false;
    }

    protected boolean showDivider() {
        return false;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field because listCallback uses it to set items and the has-more state.
        adapter = new RedPackageGetAdapter(activity, 2);
        return adapter;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onLoadPage(int page) {
        // Each page request only reloads the receive list through loadReceiveList; the details are
        // not fetched again.
        loadReceiveList();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void loadData() {
        RedPacket coupon = AppState.shownRedPacket;
        if (coupon == null) {
            // On a cache miss the details arrive through redPacketCallback, and the list request
            // below is made without waiting for them.
            getContentApi().getRedPacketDetails(redPacketId, redPacketCallback);
        } else {
            bindDetail(coupon);
        }
        loadReceiveList();
    }

    VersionCallback redPacketCallback = new VersionCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((RedPacketResponse) response);
        }

        public void handleResponse(RedPacketResponse response) {
            // A failed response binds nothing and shows no message here.
            if (ResultUtils.isSuccess(response)) {
                bindDetail(response.redPacket);
            }
        }
    };

    private void bindDetail(RedPacket redPackage) {
        if (redPackage != null) {
            imageUrl = redPackage.imageUrl;
            ImageLoadUtils.loadImageWithGreyPlaceholder(adImageView, redPackage.imageUrl);
            titleItem.setRightTip(redPackage.title);
            urlItem.setRightTip(redPackage.link);
            cityItem.setRightTip(redPackage.regionNames);
            industryItem.setRightTip(LookupTables.CATEGORIES.get(redPackage.industryId));
            overTimeItem.setRightTip(redPackage.deadline);
            startTimeItem.setRightTip(redPackage.addTime);
            endTimeItem.setRightTip(redPackage.endTime);
            redTypeItem
                    .setRightTip(FormatUtils.formatRedPacketType(redPackage.type));
            // The single amount appears only for type 2, the code the publish page sends for
            // normal packets.
            if (redPackage.type == 2) {
                singleMoneyItem.setVisibility(View.VISIBLE);
                singleMoneyItem
                        .setRightTip(FormatUtils.formatYuanString(redPackage.price));
            } else {
                singleMoneyItem.setVisibility(View.GONE);
            }
            // Shown as received over total, e.g. getTotal 3 and total 10 give "3/10"; the count
            // row on the next line uses the same form.
            moneyItem.setRightTip(redPackage.getTotal + "/" + redPackage.total);
            countItem.setRightTip(redPackage.getTimes + "/"
                    + redPackage.quantity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later detail page fetches by id instead of showing this packet.
        AppState.shownRedPacket = null;
    }

    ReceiveCallback listCallback = new ReceiveCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((ListResult<Withdrawal>) response);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        public void handleResponse(
                ListResult<Withdrawal> response) {
            ResultUtils.showErrorMessage(
                    activity, response);
            boolean hasMore = false;
            if (ResultUtils
                    .isSuccess(response)) {
                setTotalCount(response.page);
                // hasMore is worked out by the adapter from the base class's page flag and the
                // returned items, and is applied only after endLoading.
                hasMore = adapter.isLoadable(hasMorePages(), response.items);
                if (CollectionUtils.isNotEmpty(response.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(response.items, hasMore());
                } else {
                    // An empty page shows the empty state and clears the adapter only when nothing
                    // is listed yet or no more pages remain; otherwise the items already shown
                    // stay.
                    if (adapter.getItemCount() == 0 || !hasMore()) {
                        setEmptyVisible(true);
                        adapter.setItems(null);
                    }
                }
            }

            // endLoading and setHasMore run on every response, failed or not, so the loading state
            // ends either way.
            endLoading();
            adapter.setHasMore(hasMore);
        }
    };

    private void loadReceiveList() {
        // The page index comes from BaseListFragment, so this request follows the same counter
        // that the paging uses.
        getContentApi().getReceiveList(getCurrentPage(), redPacketId, listCallback);
    }
}
