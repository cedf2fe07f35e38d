/*
 * Builds the red-packet ad form, fills it from a saved packet when editing or restoring, validates
 * it, uploads a local image when needed and then submits it. setAction must run before initView2
 * and initData because both branch on action. initView2 binds the views and picks the RedPacket
 * object that the pickers, the gallery result, checkInput and submit all read and write. On the
 * submit button, checkInput gates the flow: a non-network image path goes through uploadImages,
 * whose onUploadSuccess rewrites imageUrl and calls submit, while a network URL goes straight to
 * submit. submit either calls the API directly for edits or leaves the request and amount in
 * AppState and opens the pay page, and a RESULT_OK from that page closes this one.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseUploadImgFragment;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.dialog.CityPickerDialog;
import com.android.zenvoria.dialog.DatePickerDialog;
import com.android.zenvoria.dialog.BottomTwoButtonDialog;
import com.android.zenvoria.request.GeoDataLoader;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.AppState;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.android.zenvoria.view.MenuItemEditText;
import com.android.zenvoria.view.MineMenuItemView;
import com.bratevel.image.ImageLoader;
import com.bratevel.media.bean.SendDataBean;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.url.UrlUtils;
import com.zenvoria.api.packet.RedPacketSubmitRequest;
import com.zenvoria.api.query.RedPacketSubmitQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a new red-packet ad or edits an existing one. action 1 starts blank, 2 edits the
 * packet held in AppState.shownRedPacket, and 3 restores that saved packet for a new submission.
 * New packets go through the pay page; edits are submitted directly.
 */
public class PublishRedPackageFragment extends BaseUploadImgFragment {
    private static final int MAX_TITLE_LENGTH = 60; // 投放标题的最大输入长度
    /**
     * Request codes for the industry list, the gallery and the pay page; onActivityResult
     * dispatches on them, so they must stay distinct from each other.
     */
    private static final int REQUEST_INDUSTRY = 21;
    private static final int REQUEST_IMAGE    = 22;
    private static final int REQUEST_PAY      = 23;

    private MenuItemEditText titleEdit;
    private MenuItemEditText urlEdit;
    private MineMenuItemView cityItem;
    private MineMenuItemView industryItem;
    private MineMenuItemView deadlineItem;
    private View             redLayout;
    private MineMenuItemView redTypeItem;
    private MenuItemEditText moneyEdit;
    private MenuItemEditText countEdit;
    private BottomTwoBtnView bottomBtnView;
    private TextView         totalMoneyText;
    private ImageView        adImage;

    private DatePickerDialog datePicker;
    private BottomTwoButtonDialog redTypeDialog;
    private CityPickerDialog cityPicker;

    /**
     * Resolved from R.color.black in initView2 and applied to every right-hand tip on the form.
     */
    private int     textColor;
    /**
     * Mode from setAction. It stays 0 if setAction was never called, which falls to the default
     * branch of initData and leaves the form unfilled.
     */
    private int     action;
    /**
     * Copied from the working packet in initView2 and sent as query.id only on the edit path of
     * submit.
     */
    private String  redPacketId;
    private boolean isEdit;
    /**
     * True means packet type 2, where submit multiplies the money field by the count to get the
     * amount paid; false means type 1, where the money field itself is the amount.
     */
    private boolean isNormalPacket;

    /**
     * Working packet shared by the pickers, the gallery result, checkInput and submit; when
     * AppState.shownRedPacket is set it is that same object, so choices made here change that
     * instance too.
     */
    private RedPacket redPacket;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_publish_red_package, container, false);
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    /**
     * Left empty because this page gets its results through submitCallback, onUploadSuccess and
     * onActivityResult.
     */
    @Override
    public void onNetResult(boolean success, String error) {

    }

    /**
     * Call this before initView2, because initView2 and initData both branch on action. Only 2 sets
     * isEdit, and nothing here resets it, so a later call with another value leaves it true.
     */
    public void setAction(int action) {
        this.action = action;
        if (action == 2) {
            isEdit = true;
        }
    }

    /**
     * Picks one of two title strings by isEdit, so it gives the edit title only after setAction(2)
     * has run.
     */
    private String getTitleText() {
        return isEdit ? "\u7f16\u8f91\u7ea2\u5305\u5e7f\u544a" : "\u53d1\u5e03\u7ea2\u5305";
    }

    @Override
    public void initView2() {
        setTitle(getTitleText(), true);
        // Falls back to an empty RedPacket so later field reads and writes never hit null; its id
        // is then null, which is read only on the edit path.
        redPacket = AppState.shownRedPacket;
        if (redPacket == null) {
            redPacket = new RedPacket();
        }
        redPacketId = redPacket.id;
        if (action == 3) { // 取页面保存记录值,并判断红包类型
            // In mode 1 isNormalPacket stays false (random type), and in mode 2 the red-packet
            // section is hidden, so only restore mode needs the saved type.
            isNormalPacket = redPacket.type == 2;
        }
        textColor = ContextCompat.getColor(activity, R.color.black);
        bottomBtnView = (BottomTwoBtnView) findView(R.id.fg_user_info_bottom_ll_2);
        // Only the right button is used; the left one is hidden and its handler does nothing.
        bottomBtnView.setLeftVisible(false);
        bottomBtnView.setTexts("", "\u7acb\u5373\u6d3e\u53d1");
        bottomBtnView.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                if (checkInput()) { // 有本地图,先上传本地图
                    // isNetUrl false means imageUrl still holds a local file path from the
                    // gallery, which has to be uploaded first; onUploadSuccess then continues into
                    // submit. If imageUrl is already a network URL the upload is skipped.
                    if (!UrlUtils.isNetUrl(redPacket.imageUrl)) {
                        List<String> list = new ArrayList<>();
                        list.add(redPacket.imageUrl);
                        uploadImages(list);
                    } else {
                        submit();
                    }
                }
            }
        });

        titleEdit = (MenuItemEditText) findView(R.id.fg_publish_red_package_ad_title);
        titleEdit.setLeftTip("\u6807\u9898");
        titleEdit.setContentHint("\u8bf7\u586b\u5199\u6807\u9898");
        titleEdit.setEditable(true);
        titleEdit.setRightTipVisible(false);
        titleEdit.setEditTextMaxLength(MAX_TITLE_LENGTH); // 限制标题长度
        urlEdit = (MenuItemEditText) findView(R.id.fg_publish_red_package_ad_url);
        urlEdit.setLeftTip("\u5e7f\u544a\u94fe\u63a5");
        urlEdit.setContentHint("\u8bf7\u586b\u5199\u5e7f\u544a\u94fe\u63a5");
        urlEdit.setEditable(true);
        urlEdit.setRightTipVisible(false);

        cityItem     = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_city);
        industryItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_industry);
        deadlineItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_ad_over_time);
        cityItem.setIconVisible(false);
        industryItem.setIconVisible(false);
        deadlineItem.setIconVisible(false);
        deadlineItem.setLineVisible(false);
        cityItem.setRightTipColor(textColor);
        industryItem.setRightTipColor(textColor);
        deadlineItem.setRightTipColor(textColor);
        cityItem.setName("\u76ee\u6807\u57ce\u5e02");
        industryItem.setName("\u76ee\u6807\u884c\u4e1a");
        deadlineItem.setName("\u622a\u6b62\u65e5\u671f");
        cityItem.setOnClickListener(clickListener);
        industryItem.setOnClickListener(clickListener);
        deadlineItem.setOnClickListener(clickListener);

        adImage = (ImageView) findView(R.id.fg_publish_red_package_ad_image);
        adImage.setOnClickListener(clickListener);

        totalMoneyText = (TextView) findView(R.id.fg_publish_red_package_red_total_money);
        // Hidden at start; it only shows once the normal type is chosen or the watcher computes a
        // total.
        showTotalMoney(false, null);

        redLayout = findView(R.id.fg_publish_red_package_ll_red); // 红包item
        redTypeItem = (MineMenuItemView) findView(R.id.fg_publish_red_package_red_type);
        redTypeItem.setIconVisible(false);
        redTypeItem.setRightTipColor(textColor);
        redTypeItem.setName("\u7ea2\u5305\u7c7b\u578b");
        redTypeItem.setOnClickListener(clickListener);

        moneyEdit = (MenuItemEditText) findView(R.id.fg_publish_red_package_red_money);
        // Two decimal places are allowed, so an amount such as 1.25 can be typed but 1.255 cannot.
        moneyEdit.setDecimalMode(true);
        moneyEdit.setDecimalEditTextPointCount(2); // MaxPointCount
        moneyEdit.setRightTipVisible(true);
        moneyEdit.setEditable(true);
        moneyEdit.setRightTip("\u5143");
        // Money and count share one watcher, so the total refreshes after either field changes.
        moneyEdit.addContentWatcher(moneyWatcher);

        countEdit = (MenuItemEditText) findView(R.id.fg_publish_red_package_red_count);
        countEdit.setNumberInputType();
        countEdit.setRightTipVisible(true);
        countEdit.setRightTip("\u4e2a");
        countEdit.setLeftTip("\u7ea2\u5305\u4e2a\u6570");
        countEdit.setContentHint("\u8bf7\u586b\u5199\u4e2a\u6570");
        countEdit.addContentWatcher(moneyWatcher);

        GeoDataLoader.getInstance(activity).loadWithMode(2);

    }

    @Override
    public void initData() {
        // Runs after initView2 has created the views and chosen redPacket. Each filled branch
        // calls updateRedTypeViews, which clears money and count, before the saved values are
        // shown.
        switch (action) {
            case 1 :
                updateRedTypeViews(false); // 默认为随机红包
                setRedLayoutVisible(true);
                break;
            case 2 :
            case 3 :
                if (isEdit) { // 编辑红包,编辑不显示红包相关view
                    updateRedTypeViews(false);
                    setRedLayoutVisible(false);
                } else {
                    // Restore mode keeps the saved type, but the money and count inputs still
                    // start empty because updateRedTypeViews clears them, so the user types them
                    // again.
                    updateRedTypeViews(isNormalPacket);
                    setRedLayoutVisible(true);
                }
                cityItem.setRightTip(redPacket.regionNames); // 根据本地缓存数据重置所有选项
                titleEdit.setContent(redPacket.title);
                urlEdit.setContent(redPacket.link);
                ImageLoadUtils.loadImageWithGreyPlaceholder(adImage, redPacket.imageUrl);
                // The stored industry id is looked up in LookupTables.CATEGORIES to get the text
                // shown in the row.
                industryItem.setRightTip(LookupTables.CATEGORIES.get(redPacket.industryId));
                // submit reads the deadline back from this tip text, so the restored value is what
                // gets sent unless a new date is picked.
                deadlineItem.setRightTip(redPacket.deadline);
                break;
            default :
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and dropped so none stays shown over a finishing activity.
        if (datePicker != null) {
            datePicker.dismiss();
            datePicker = null;
        }
        if (redTypeDialog != null) {
            redTypeDialog.dismiss();
            redTypeDialog = null;
        }
        AppState.shownRedPacket = null; // 释放
    }

    @Override
    public void onUploadSuccess(List<String> imgUrls) {
        // Only the first uploaded path is used because the form holds one image. It is passed
        // through Article.buildImageUrl here, and submit later applies Article.stripBaseUrl to the
        // same field.
        redPacket.imageUrl = Article.buildImageUrl(imgUrls.get(0));
        submit();
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        // Reached after requestCameraPermission from the image click, so a granted request goes on
        // to the gallery without a second tap.
        pickImage();
    }

    @Override
    public void onUploadFailed() {
    }


    /**
     * Checks the fields in a fixed order and toasts only the first one missing, so at most one
     * message shows per tap. The title comes from the edit text, while image, region, industry and
     * deadline come from redPacket, which the pickers fill. Money and count are checked only for
     * new packets, and only for emptiness, so any non-empty text passes.
     */
    private boolean checkInput() {
        boolean boo = false;
        if (TextUtils.isEmpty(titleEdit.getContent())) {
            AppUtils.showToast(activity, "\u8bf7\u586b\u5199\u6807\u9898");
        } else  if (TextUtils.isEmpty(redPacket.imageUrl)) {
            AppUtils.showToast(activity, "\u8bf7\u4e0a\u4f20\u5e7f\u544a\u56fe\u7247");
        } else if (TextUtils.isEmpty(redPacket.regionIds)) {
            AppUtils.showToast(activity, "\u8bf7\u9009\u62e9\u76ee\u6807\u57ce\u5e02");
        } else if (TextUtils.isEmpty(redPacket.industryId)) {
            AppUtils.showToast(activity, "\u8bf7\u9009\u62e9\u76ee\u6807\u884c\u4e1a");
        } else if (TextUtils.isEmpty(redPacket.deadline)) {
            AppUtils.showToast(activity, "\u8bf7\u9009\u62e9\u622a\u81f3\u65e5\u671f");
        } else {
            boo = true;
            if (!isEdit) { // 编辑红包时不校验金额和红包个数
                if (TextUtils.isEmpty(moneyEdit.getContent())) {
                    AppUtils.showToast(activity, "\u8bf7\u586b\u5199\u91d1\u989d");
                    boo = false;
                } else if (TextUtils.isEmpty(countEdit.getContent())) {
                    AppUtils.showToast(activity, "\u8bf7\u586b\u5199\u7ea2\u5305\u4e2a\u6570");
                    boo = false;
                }
            }
        }

        return boo;
    }

    /**
     * Common fields come from the form and from redPacket; the deadline is read from the tip text
     * of deadlineItem rather than from redPacket.deadline.
     */
    private void submit() {

        RedPacketSubmitRequest request = new RedPacketSubmitRequest();
        RedPacketSubmitQuery   query   = new RedPacketSubmitQuery();
        query.title = titleEdit.getContent();
        query.link = urlEdit.getContent();

        query.imagePath = Article.stripBaseUrl(redPacket.imageUrl);
        query.regionId = redPacket.regionIds;
        query.industryId = redPacket.industryId;
        query.deadline = deadlineItem.getRightTip();

        // Edits go straight to the API with action 2 and the stored id; no money fields are sent,
        // matching the hidden red-packet section in that mode.
        if (isEdit) {
            query.action = 2;
            query.id = redPacketId;
            request.setQuery(query);
            getContentApi().submitRedPacket(request, submitCallback);
        } else {
            query.action = 1;
            // Type 2 for normal and 1 for random, the same codes the type dialog writes into
            // redPacket.type.
            query.type = isNormalPacket ? 2 : 1;
            query.total = moneyEdit.getContent();
            query.quantity = countEdit.getContent();
            // total and price both carry the same money text; the amount to pay is worked out
            // separately on the next step.
            query.price = moneyEdit.getContent();
            request.setQuery(query);
            // Amount to pay: for normal packets money times count, e.g. money 2.5 and count 4 give
            // formatMoney(10.0); for random packets it is the money text exactly as typed.
            AppState.redPacketAmount = isNormalPacket ? FormatUtils.formatMoney(FormatUtils.parseDouble(moneyEdit.getContent()) * Integer.valueOf(countEdit.getContent()).intValue()) : moneyEdit.getContent();
            AppState.redPacketRequest = request;
            // Nothing is sent to the API on this path; the outcome returns through
            // onActivityResult under REQUEST_PAY.
            ActivityNavigator.openPay(activity, 3, REQUEST_PAY);
        }
    }

    /**
     * Used only by the edit path of submit. showErrorMessage runs on every response, and only a
     * successful one closes the page through onPublishSuccess.
     */
    LoginCallback submitCallback = new LoginCallback() {

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                onPublishSuccess();
            }
        }
    };

    private void onPublishSuccess() {
        // RESULT_OK tells the activity that opened this page that a packet was published or
        // edited; onBackClick then leaves the page.
        activity.setResult(Activity.RESULT_OK);
        onBackClick();
    }

    private void pickImage() {
        // Asks for one image under REQUEST_IMAGE; the picked item is read back in
        // onActivityResult.
        ActivityNavigator.openGallery(activity, REQUEST_IMAGE, 1);
    }

    TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only normal packets show a computed total, since for random packets the money field
            // is itself the amount.
            if (isNormalPacket) {
                String content1 = moneyEdit.getContent();
                String content2 = countEdit.getContent();
                if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2)) {
                    double singleMoneyD = FormatUtils.parseDouble(content1);
                    double countI = FormatUtils.parseDouble(content2);
                    // Example: money 1.5 and count 3 give 4.5, which formatMoney turns into the
                    // shown text.
                    double totalD = singleMoneyD * countI;
                    String totalStr = FormatUtils.formatMoney(totalD);
                    Logger.debug("singleMoneyD: " + singleMoneyD + "--->countI: " + countI + "---> totalD: " + totalD + "---> totalStr: " + totalStr);
                    showTotalMoney(true, totalStr);
                } else {
                    // With either field empty the total shows 0 instead of hiding, so the line
                    // stays visible once the normal type is set.
                    showTotalMoney(true, "0");
                }
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fg_publish_red_package_red_type :
                    showRedTypeDialog();
                    break;
                case R.id.fg_publish_red_package_ad_city :
                    showCityPicker();
                    break;
                case R.id.fg_publish_red_package_ad_industry :
                    ActivityNavigator.openIndustryList(activity, redPacket.industryId, true, REQUEST_INDUSTRY);
                    break;
                case R.id.fg_publish_red_package_ad_over_time :
                    showDatePicker();
                    break;
                case R.id.fg_publish_red_package_ad_image :
                    // Gallery access is gated on camera permission; when it is missing, a granted
                    // request comes back through onPermissionGranted, which opens the gallery.
                    if (!hasCameraPermission()) {
                        requestCameraPermission();
                    } else {
                        pickImage();
                    }
                    break;
                default :
                    break;
            }
        }
    };

    private void showRedTypeDialog() {
        // The dialog is built once and reused, so its callbacks keep writing to the same fragment
        // state each time it is shown.
        if (redTypeDialog == null) {
            redTypeDialog = new BottomTwoButtonDialog(activity) {

                @Override
                public void onTopClick() {
                    isNormalPacket = false; // 选择了随机红包
                    // Choosing either option resets money and count through updateRedTypeViews and
                    // writes the matching type code back into redPacket.
                    updateRedTypeViews(isNormalPacket);
                    showTotalMoney(false, null);
                    redPacket.type = 1;
                }

                @Override
                public void onBottomClick() {
                    isNormalPacket = true; // 选择了普通红包
                    updateRedTypeViews(isNormalPacket);
                    // The normal type shows the total line at 0 until both fields hold values and
                    // the watcher recomputes it.
                    showTotalMoney(true, "0");
                    redPacket.type = 2;
                }
            };
            redTypeDialog.setTopText("\u968f\u673a\u7ea2\u5305");
            redTypeDialog.setBottomText("\u666e\u901a\u7ea2\u5305");
        }
        redTypeDialog.show();
    }

    private void showDatePicker() {
        // Built once; each selected date is stored in redPacket for checkInput and shown in
        // deadlineItem, whose tip text is what submit sends.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(activity) {

                @Override
                public void onDateSelected(String result) {
                    redPacket.deadline = result;
                    deadlineItem.setRightTip(result);
                }
            };
        }
        datePicker.show();
    }

    private void showTotalMoney(boolean show, String totalMoney) {
        // A null or empty total hides the line even when show is true; INVISIBLE keeps its space,
        // so the layout does not shift when it toggles.
        if (show && !TextUtils.isEmpty(totalMoney)) {
            totalMoneyText.setVisibility(View.VISIBLE);
            totalMoneyText.setText(getString(R.string.red_package_total_money, totalMoney));
        } else {
            totalMoneyText.setVisibility(View.INVISIBLE);
        }
    }

    private void setRedLayoutVisible(boolean show) {
        // GONE removes the whole red-packet section from the layout, which initData does for
        // edits.
        redLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateRedTypeViews(boolean normal) {
        redTypeItem.setRightTip(normal ? "\u666e\u901a\u7ea2\u5305" : "\u968f\u673a\u7ea2\u5305");
        moneyEdit.setLeftTip(normal ? "\u5355\u4e2a\u91d1\u989d" : "\u603b\u91d1\u989d");
        moneyEdit.setContentHint(normal ? "\u8bf7\u586b\u5199\u5355\u4e2a\u91d1\u989d" : "\u8bf7\u586b\u5199\u91d1\u989d");
        moneyEdit.setContent(""); // 切换时清空输入
        countEdit.setContent("");
    }

    private void showCityPicker() {
        // Built once; selectedId goes into redPacket.regionIds for checkInput and submit, while
        // only the name is shown in the row.
        if (cityPicker == null) {
            cityPicker = new CityPickerDialog(activity) {

                @Override
                public void onCitySelected(String selectedId, String name) {
                    redPacket.regionIds = selectedId;
                    cityItem.setRightTip(name);
                }
            };
        }
        cityPicker.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INDUSTRY : {
                if (data != null) {
                    // The chosen id is stored in redPacket and its name looked up in
                    // LookupTables.CATEGORIES, the same way initData shows a saved industry.
                    String content = data.getStringExtra("result");
                    redPacket.industryId = content;
                    industryItem.setRightTip(LookupTables.CATEGORIES.get(content));
                }
            }
            break;
            case REQUEST_IMAGE : {
                if (resultCode == Activity.RESULT_OK) {
                    // Picked items are read from a static list on BaseUploadImgFragment, and it is
                    // cleared afterwards so the next pick does not see old items.
                    List<SendDataBean> list = BaseUploadImgFragment.getProviderItems();
                    if (CollectionUtils.isNotEmpty(list)) {
                        String oriPath = list.get(0).picPath;
                        ImageLoader.loadFile(adImage, oriPath);
                        // imageUrl now holds a local path, which makes the submit button upload it
                        // before calling submit.
                        redPacket.imageUrl = oriPath;
                    }

                    BaseUploadImgFragment.clearProviderItems();

                }
                break;
            }
            case REQUEST_PAY : {
                // The request was left in AppState.redPacketRequest before the pay page opened. On
                // RESULT_OK this page only reports success and closes.
                if (resultCode == Activity.RESULT_OK) {
                    onPublishSuccess();
                }
                break;
            }
            default :
                break;
        }
    }
}
