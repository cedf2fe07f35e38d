/*
 * Lets the user pick one ticket-stub image and uploads it through the image-grid base class. The
 * resulting URL is then submitted either as a new ticket or as an update to an existing one. The
 * caller configures the screen with setTitle, setType and setTicketCode, which must be called
 * before the view is built because initView2 reads those values. Type 5 switches the screen into a
 * passed state with the upload controls hidden. A successful submit sets RESULT_OK on the host
 * activity and goes back.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.base.BasePublishImgGridFragment;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

/**
 * 晒票根上传
 */

public class TicketStubUploadFragment extends BasePublishImgGridFragment {
    private String title;
    private TextView uploadButton;
    private TextView uploadTip;
    private TextView statusText;
    /**
     * Read in initView2, updateStatusView and isSingleSelect; 5 is the only value handled
     * specially.
     */
    private int ticketType;
    /**
     * Null or empty means a new ticket is submitted; otherwise the upload updates the ticket with
     * this code.
     */
    private String ticketCode;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.ticketType = type;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_ticket_stub_upload, parent, false);
    }

    @Override
    public void initView2() {
        // The toolbar text comes from the type, not from the title field; this two-argument
        // setTitle belongs to the base class and is separate from the one-argument setter above.
        setTitle(getUploadLabel(), true);
        super.initView2();
        statusText = (TextView) findView(R.id.fg_ticket_stub_upload_tv_status);
        uploadTip = (TextView) findView(R.id.fg_ticket_stub_upload_tv_upload_tip);
        uploadButton = (TextView) findView(R.id.fg_ticket_stub_upload_tv_upload);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads only when at least one picture has been chosen; otherwise a toast asks
                // the user to pick a stub.
                if (hasPics()) {
                    uploadImages(getPicPaths());
                } else {
                    AppUtils.showToast(activity, "请选择票根上传");
                }
            }
        });
        updateStatusView();
        // A non-empty title field is passed to addPicture after the grid views are set up.
        if (!TextUtils.isEmpty(title)) {
            addPicture(title);
        }

    }

    @Override
    public void initData() {
        super.initData();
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
    public void onUploadSuccess(List<String> urls) {
        // Only the first URL is used, which matches getMaxCount returning 1. An empty list shows a
        // retry toast and submits nothing.
        if (CollectionUtils.isNotEmpty(urls)) {
            String picPath = urls.get(0);
            if (TextUtils.isEmpty(ticketCode)) {
                getContentApi().submitTicket(picPath, uploadCallback);
            } else {
                // When a code is present, the update call is used with 3 as its first argument and
                // the same callback as a new submit.
                getContentApi().updateDate(3, ticketCode, picPath, uploadCallback);
            }

        } else {
            AppUtils.showToast(activity, "票根上传失败，请重试");
        }
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onNetResult(boolean success, String result) {

    }

    @Override
    public int getRecyclerViewId() {
        return R.id.fg_ticket_stub_upload_rv;
    }

    @Override
    public int getMaxCount() {
        // The grid accepts at most one image.
        return 1;
    }

    @Override
    protected boolean isSingleSelect() {
        return ticketType == 5;
    }

    @Override
    protected int getPadding() {
        return getResources().getDimensionPixelSize(R.dimen.fragment_padding_left);
    }

    LoginCallback uploadCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse response) {
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                activity.setResult(Activity.RESULT_OK);
                onBackClick();
            }
        }
    };

    /**
     * For type 5, the upload button and tip are hidden and a status badge shows the has_pass text
     * on a green oval. Every other type labels the upload button '立即上传' and hides the badge.
     */
    private void updateStatusView() {
        switch (ticketType) {
            case 5:
                uploadButton.setVisibility(View.GONE);
                uploadTip.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.has_pass);
                statusText.setBackgroundResource(R.drawable.bg_green_oval_shape);
                break;
            default:
                uploadButton.setText("立即上传");
                statusText.setVisibility(View.GONE);
                break;
        }
    }

    private String getUploadLabel() {
        String title;
        switch (ticketType) {
            case 5:
                title = "票根";
                break;
            default:
                title = "晒票根";
        }
        return title;
    }
}
