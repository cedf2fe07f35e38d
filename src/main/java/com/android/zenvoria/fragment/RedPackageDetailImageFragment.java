/*
 * Shows one red packet: its sender, title and picture, a paged list from getReceiveList, the rules
 * text, and buttons to tip or claim it. The packet comes from AppState.shownRedPacket if one was
 * handed over, and from a detail request by packageId otherwise. showDetail fills the header once
 * the packet is known, a settings request fills the rules, and the base list fragment's paging
 * drives the list through listCallback. A successful claim in getCallback swaps the buttons and
 * sets hasRewarded, so leaving with back reports RESULT_OK. setPackageId, and setTitle if wanted,
 * must be called before initData runs.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.RedPackageGetAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.model.RedPacketResponse;
import com.android.zenvoria.model.SettingInfo;
import com.android.zenvoria.model.Withdrawal;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.AddressCallback;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.ReceiveCallback;
import com.android.zenvoria.net.callback.VersionCallback;
import com.android.zenvoria.params.IntegralListView;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.utils.ScreenUtils;
import com.android.zenvoria.view.CircleImageView;
import com.android.zenvoria.view.DragTopScrollView;
import com.nursenote.utils_library.CollectionUtils;

import okhttp3.Call;

/**
 * The IntegralListView.IntegralListListener interface lets initView2 hand this fragment to
 * DragTopScrollView.setCurrentScrollableContainer, and getScrollableView then gives it the
 * RecyclerView.
 */
public class RedPackageDetailImageFragment extends BaseListFragment implements IntegralListView.IntegralListListener {
    /**
     * Both URL hooks return null; every request here goes through getContentApi or
     * getRequestHelper instead.
     */
    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    /**
     * Packet id used by the detail, receive-list, claim and tip calls, so it has to be set before
     * initData.
     */
    private String packageId;
    /**
     * When non-empty it replaces the default toolbar title in initView2.
     */
    private String title;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private DragTopScrollView scrollView;
    private ImageView backgroundImage;
    private CircleImageView iconImage;
    private TextView nameView;
    private TextView descView;
    private View getLayout;
    private TextView hasGetView;
    private TextView lookDetailView;


    /**
     * Binds views and listeners. The picture's height comes from ScreenUtils.getRatioHeight before
     * any image is loaded. updateButtons(false) starts with the claim button shown and getLayout
     * hidden until the packet's isGet is known.
     */
    @Override
    public void initView2() {
        setTitle(TextUtils.isEmpty(title) ? "红包详情" : title, true);
        super.initView2();
        scrollView = findView(R.id.fg_red_package_detail_dragTopView);
        scrollView.setCurrentScrollableContainer(this);
        backgroundImage = findView(R.id.fg_red_package_detail_iv_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                backgroundImage.getLayoutParams();
        layoutParams.height = ScreenUtils.getRatioHeight(activity);
        backgroundImage.setLayoutParams(layoutParams);
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkUrl is only filled in showDetail, so taps before the detail has
                // arrived do nothing.
                if (!TextUtils.isEmpty(linkUrl)) {
                    ActivityNavigator.openWebPage(activity, linkUrl, detail.title);
                }
            }
        });

        iconImage = findView(R.id.fg_red_package_detail_iv_icon);
        lookDetailView = findView(R.id.fg_red_package_detail_tv_look_detail);
        lookDetailView.setOnClickListener(clickListener);
        nameView = findView(R.id.fg_red_package_detail_tv_name);
        descView = findView(R.id.fg_red_package_detail_tv_desc);
        getLayout = findView(R.id.fg_red_package_detail_ll_btn_get);
        hasGetView = findView(R.id.fg_red_package_detail_tv_btn_has_get);
        rewardButton = findView(R.id.fg_red_package_detail_tv_btn_reward);
        rewardButton.setOnClickListener(clickListener);
        getNowButton = findView(R.id.fg_red_package_detail_tv_btn_get_now);
        getNowButton.setOnClickListener(clickListener);
        rulesView = findView(R.id.fg_red_package_detail_tv_activity_rules);
        updateButtons(false);
    }

    /**
     * One listener serves the tip, claim and look-detail views, told apart by view id; any other
     * id does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:

                    break;
                case R.id.fg_red_package_detail_tv_btn_reward:
                    // The block runs only when requireLogin returns false; otherwise nothing more
                    // happens on this tap.
                    if (!DisplayUtils.requireLogin(activity)) {
                        // A loaded packet with status 2 stops here with a toast. While detail is
                        // still null the check is passed and the pay screen opens.
                        if(detail!=null && detail.status==2){
                            AppUtils.showToast(activity,"该红包已结束派发，请勿打赏");
                            return;
                        }
                        // The packet id is left in AppState.tipRedPacketId for the pay screen, which
                        // is opened with mode 4 and REQUEST_CODE.
                        AppState.tipRedPacketId = packageId;
                        ActivityNavigator.openPay(activity, 4, REQUEST_CODE);

                    }
                    break;
                case R.id.fg_red_package_detail_tv_btn_get_now:
                    if (!DisplayUtils.requireLogin(activity)) {
                        // Claims with the fragment's own packageId; the result arrives in
                        // getCallback.
                        getRedPackage(packageId);
                    }
                    break;
                case R.id.fg_red_package_detail_tv_look_detail:
                    // This view is hidden in showDetail whenever detail.link is empty. Like the
                    // picture, it does nothing before linkUrl is filled there.
                    if (!TextUtils.isEmpty(linkUrl)) {
                        ActivityNavigator.openWebPage(activity, linkUrl, detail.title);
                    }
                    break;
            }
        }
    };

    /**
     * Copy of detail.link taken in showDetail; both the picture and the look-detail view open it
     * in a web page.
     */
    private String linkUrl;

    @Override
    public void initData() {
        // A packet handed over in AppState.shownRedPacket is used directly; otherwise it is
        // fetched by packageId. onDestroy clears the shared field so a later screen does not pick
        // up this packet.
        detail = AppState.shownRedPacket;
        if (detail == null) {
            getContentApi().getRedPacketDetails(packageId, detailCallback);
        } else {
            showDetail();
        }
        // The rules and the first list page are requested at once, without waiting for the detail
        // to arrive.
        loadRewardList();
        loadRewardPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.shownRedPacket = null;
    }

    @Override
    public void onBackClick() {
        // hasRewarded is set only by a successful claim in getCallback. In that case the
        // activity's result becomes RESULT_OK before the base back handling runs.
        if (hasRewarded) {
            activity.setResult(Activity.RESULT_OK);
        }
        super.onBackClick();
    }

    /**
     * Called from initData and from detailCallback, and does nothing while detail is null. Avatar
     * and nickname are set only when detail.user is present. The button state follows
     * detail.isGet, and the look-detail view is shown only when a link exists.
     */
    private void showDetail() {
        if (detail != null) {
            linkUrl = detail.link;
            if (detail.user != null) {
                ImageLoadUtils.loadUserAvatar(iconImage, detail.user.avatar);
                nameView.setText(detail.user.nickname);
            }
            descView.setText(detail.title);
            ImageLoadUtils.loadImageWithGreyPlaceholder(backgroundImage, detail.imageUrl);
            updateButtons(detail.isGet);
            if (TextUtils.isEmpty(detail.link)) {
                lookDetailView.setVisibility(View.GONE);
            } else {
                lookDetailView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(detail.title)) {
                setTitle(detail.title);
            }
        }
    }

    @Override
    public void onNetResult(boolean loading, String info) {
    }


    /**
     * Only a successful response replaces detail and fills the header. On failure linkUrl stays
     * unset, so taps on the picture and look-detail view do nothing.
     */
    VersionCallback detailCallback = new VersionCallback() {

        @Override
        public void onResponse(Object response) {
            handleDetail((RedPacketResponse) response);
        }

        public void handleDetail(RedPacketResponse output) {
            if (ResultUtils.isSuccess(output)) {
                detail = output.redPacket;
                showDetail();
            }
        }


    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_package_detail_image;
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new RedPackageGetAdapter(activity, 1);
        return adapter;
    }

    private RedPackageGetAdapter adapter;
    /**
     * Set from AppState or the detail response; read by the click handlers and marked as got by a
     * successful claim.
     */
    private RedPacket detail;
    private TextView rewardButton;
    private TextView getNowButton;
    /**
     * Mirrors the last value given to updateButtons.
     */
    private boolean getLayoutVisible;

    @Override
    public View getScrollableView() {
        // Returned to the DragTopScrollView that was given this fragment in initView2.
        return recyclerView;
    }

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    private final static int REQUEST_CODE = 19;

    private TextView rulesView;

    @Override
    public void loadData() {
        loadRewardPage();
    }

    /**
     * The page argument is not used; loadRewardPage reads getCurrentPage instead.
     */
    @Override
    public void onLoadPage(int page) {
        loadRewardPage();
    }


    /**
     * The two views are exclusive: true shows getLayout and hides getNowButton, false does the
     * reverse. After a successful claim, updateButtons(true) hides the claim button.
     */
    private void updateButtons(boolean requireGet) {
        getLayoutVisible = requireGet;
        getLayout.setVisibility(requireGet ? View.VISIBLE : View.GONE);
        getNowButton.setVisibility(requireGet ? View.GONE : View.VISIBLE);
    }


    private boolean hasRewarded;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Requests the app settings; rulesCallback takes only the red-packet rule text from them.
     */
    private void loadRewardList() {
        getRequestHelper().requestSettings(rulesCallback);

    }

    AddressCallback rulesCallback = new AddressCallback() {
        @Override
        public void onResponse(Object response) {
            handleRules((SettingInfo) response);
        }

        public void handleRules(SettingInfo output) {
            if (ResultUtils.isSuccess(output)) {
                // An empty rule leaves rulesView with the text it already had.
                if (!TextUtils.isEmpty(output.redPacketRule)) {
                    rulesView.setText(output.redPacketRule);
                }

            }
        }
    };

    private void getRedPackage(String packageId) {
        // The fixed value 3 and the packet id are passed to updateRedPacket; the reply goes to
        // getCallback.
        getContentApi().updateRedPacket(3, packageId, getCallback);

    }

    LoginCallback getCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleGet((ApiResponse) response);
        }

        public void handleGet(ApiResponse response) {
            // The error message is handled first, whatever the outcome. On success the local
            // packet is marked as got, so a later showDetail keeps the claimed state, and
            // loadNextPageIfIdle is called for the list.
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                hasRewarded = true;
                if (detail != null) {
                    detail.isGet = true;
                }
                updateButtons(true);
                loadNextPageIfIdle();
            }
        }
    };


    private void loadRewardPage() {
        getContentApi().getReceiveList(getCurrentPage(), packageId, listCallback);

    }

    ReceiveCallback listCallback = new ReceiveCallback() {

        @Override
        public void onResponse(Object response) {
            handleList((ListResult) response);
        }

        // Suppose a page comes back with five items. The total from output.page is recorded,
        // isLoadable combines hasMorePages with those items into the local hasMore, and the rows
        // are set or appended according to hasMore(). An empty page clears the rows and shows the
        // empty view only if nothing is shown yet or hasMore() is false.
        public void handleList(ListResult<Withdrawal> output) {
            ResultUtils.showErrorMessage(activity, output);
            boolean hasMore = false;
            if (ResultUtils.isSuccess(output)) {
                setTotalCount(output.page);
                hasMore = adapter.isLoadable(hasMorePages(), output.items);
                if (CollectionUtils.isNotEmpty(output.items)) {
                    setEmptyVisible(false);
                    adapter.setItemsOrAppend(output.items, hasMore());
                } else {
                    if (adapter.getItemCount() == 0 || !hasMore()) {
                        setEmptyVisible(true);
                        adapter.setItems(null);
                    }
                }
            }
            // These run on failure as well, with hasMore still false, so load-more is turned off
            // after a failed response.
            endLoading();
            adapter.setHasMore(hasMore);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // After a network error the paging state is refreshed through refreshPage.
            refreshPage();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Clears the refreshing state once the request has finished.
            setRefreshing(false);
        }
    };


}
