/*
 * A review-posting screen for one movie: the user sets a star rating, writes text and may attach
 * images through the grid provided by the base class. The publish button requires non-empty text
 * and shows loading. It then either uploads the images first, with onUploadSuccess passing the
 * returned list on to submitReview, or submits right away with no images. reviewCallback hides
 * loading, shows any error, and on success shows a dialog whose dismissal returns RESULT_OK and
 * closes the screen. setMovieId must be called before publishing, since movieId is read only at
 * submit time.
 */
package com.android.zenvoria.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BasePublishImgGridFragment;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.params.DelayedLoadingDialog;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.BottomTwoBtnView;
import com.android.zenvoria.view.StarRatingView;
import com.nursenote.utils_library.ScreenUtils;
import com.zenvoria.api.packet.ReviewSubmitRequest;
import com.zenvoria.api.query.ReviewSubmitQuery;

import java.util.List;

/**
 * 发布影评
 */

public class PublishMovieCommentFragment extends BasePublishImgGridFragment {

    private BottomTwoBtnView bottomButtons;
    private StarRatingView starRatingView;
    private EditText contentEdit;
    /**
     * Holds the raw rate from the star view; it stays 0 if the user never touches the stars, and
     * it is converted at submit time.
     */
    private int starRating;
    private String movieId;
    private DelayedLoadingDialog successDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_publish_movie_comment, container, false);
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
    public void onNetResult(boolean isSuccess, String message) {
    }

    /**
     * 影片ID
     * */
    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    @Override
    public void initView2() {
        setTitle("发布评论", true);
        super.initView2();
        bottomButtons = (BottomTwoBtnView) findView(R.id.fg_user_info_bottom_ll_2);
        bottomButtons.setLeftVisible(false);
        // Only the right, publish button is used; the left click handler does nothing.
        bottomButtons.setRightVisible(true);
        bottomButtons.setTexts("", "立即发布");
        bottomButtons.setOnBottomBtnClickListener(new BottomTwoBtnView.OnBottomBtnClickListener() {

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // 先上传图片，再上传信息

                if (checkContent()) {
                    // Loading is shown before both paths and hidden only in reviewCallback.
                    showLoading();
                    if (hasPics()) {
                        // Images are uploaded first; submitReview runs from onUploadSuccess with
                        // the returned list.
                        uploadImages(getPicPaths());
                    } else {
                        // Without pictures, the review goes out at once with a null image list.
                        submitReview(null);
                    }
                }
            }
        });

        starRatingView = (StarRatingView) findView(R.id.fg_publish_movie_comment_starView);

        starRatingView.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rate) {
                Logger.info("rate: " + rate);
                starRating = rate;
            }
        });

        starRatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over the gesture, so dragging across the stars
                // changes the rating instead of scrolling the page; returning false lets the view
                // still handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        contentEdit = (EditText) findView(R.id.fg_publish_movie_comment_et_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        // -1 is MATCH_PARENT; the height is half the screen, for example 960 px on a 1920 px tall
        // screen.
        params.width = -1;
        params.height = ScreenUtils.getScreenHeight((Context) activity) / 2;
        contentEdit.setLayoutParams(params);

        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The same rule as for the stars: the text box keeps the touch stream, so it can
                // scroll its own content inside the scrolling page.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }

    @Override
    protected boolean isDecorationEnabled() {
        return true;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.fg_publish_movie_comment_rv;
    }

    @Override
    protected int getPadding() {
        return getSpacing();
    }

    @Override
    public void onUploadSuccess(List<String> list) {
        // Runs after the base class has uploaded every picture; the list it receives is what the
        // review query stores as its images.
        submitReview(list);
    }

    @Override
    public void onUploadFailed() {

    }

    private boolean checkContent() {
        boolean isSuccess = true;
        // Trimming means text made only of spaces counts as empty and is rejected.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            AppUtils.showToast(activity, "请输入内容");
            isSuccess = false;
        }
        return isSuccess;
    }

    LoginCallback reviewCallback = new LoginCallback() {
        @Override
        public void onResponse(Object result) {
            handleResponse((ApiResponse) result);
        }

        public void handleResponse(ApiResponse response) {
            // Loading is hidden first, so it ends on failure as well as on success.
            hideLoading();
            ResultUtils.showErrorMessage(activity, response);
            if (ResultUtils.isSuccess(response)) {
                showSuccessDialog();
            }
        }
    };

    private void submitReview(List<String> images) {
        ReviewSubmitRequest request = new ReviewSubmitRequest();
        ReviewSubmitQuery query = new ReviewSubmitQuery();
        query.movieId = movieId;
        query.content = contentEdit.getText().toString().trim();
        // The stored star rate is passed through DisplayUtils.halve before sending, so the server
        // receives the converted value, not the raw one.
        query.starRating = DisplayUtils.halve(starRating);
        query.images = images;
        request.setQuery(query);
        // The request and its parameters are built from the same query object by getUserInfo
        // before posting.
        postData(getUserInfo().buildRequest(request, getUserInfo().buildReviewSubmitParams(query)), reviewCallback);
    }

    private void showSuccessDialog() {
        if (successDialog == null) {
            // The dialog is built only once, since its message never changes; its dismissal
            // returns RESULT_OK and leaves the screen.
            successDialog = new DelayedLoadingDialog(activity) {
                @Override
                public void onDismissed() {
                    activity.setResult(Activity.RESULT_OK);
                    onBackClick();
                }
            };
            successDialog.setProgressRange(1, 1);
            successDialog.setMessage("发布成功");
        }
        successDialog.show();
    }
}
