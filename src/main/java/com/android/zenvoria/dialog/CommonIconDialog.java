/*
 * Centered dialog with an icon, a title and, depending on the layout mode, a content line and a
 * two-button bar. The mode decides which views are visible, and the icon type picks one of three
 * mipmap images. Both are applied during construction and again whenever their setters run. The
 * window takes its width from getPopupWidth and uses the popupSweetAnim animation, and button
 * clicks go to overridable handlers whose defaults only dismiss.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.TypefaceUtils;
import com.bratevel.image.ImageLoader;

/**
 * 提示框
 */
public class CommonIconDialog extends BaseDialog {

    /**
     * Modes for setLayoutMode; any other value falls back to the title-only arrangement.
     */
    public static final int LAYOUT_TITLE_ONLY = 1;
    public static final int LAYOUT_TITLE_CONTENT = 2;
    public static final int LAYOUT_BUTTONS = 3;
    public static final int LAYOUT_CONTENT_BUTTONS = 4;

    /**
     * Types for setIconType; any other value shows the warning icon.
     */
    public static final int ICON_SUCCESS = 1;
    public static final int ICON_FAIL = 2;
    public static final int ICON_WARN = 3;

    private TextView titleText;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;
    private View bottomLayout;
    private ImageView iconView;
    private View bottomDivider;

    /**
     * These initializers run only after BaseDialog's constructor returns. During initContentView
     * both fields still read 0, so the default branches (title only, warning icon) are applied,
     * which matches these starting values.
     */
    private int layoutMode = LAYOUT_TITLE_ONLY;
    private int iconType = ICON_WARN;

    public static final int DISMISS_DELAY_MS = 2000;

    public CommonIconDialog(Context context) {
        super(context, R.layout.dialog_common_icon);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = getPopupWidth();
        setWindowParams(params);
    }

    @Override
    public void initContentView(View view) {

        bottomDivider = view.findViewById(R.id.dialog_common_icon_bottom_view);
        iconView = (ImageView) view.findViewById(R.id.dialog_common_icon_iv_icon);
        titleText = (TextView) view.findViewById(R.id.dialog_common_icon_tv_title);
        contentText = (TextView) view.findViewById(R.id.dialog_common_icon_tv_content);
        bottomLayout = view.findViewById(R.id.dialog_common_icon_ll_bottom);
        leftButton = (TextView) view.findViewById(R.id.dialog_common_icon_tv_bottom_left);
        rightButton = (TextView) view.findViewById(R.id.dialog_common_icon_tv_bottom_right);

        // Clicks do not dismiss on their own. An override of onLeftClick or onRightClick must call
        // dismiss if the dialog should close.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

        updateLayout();
        updateIcon();
    }

    /**
     * Each case sets all four views, so a mode switch never leaves a view from the earlier mode
     * visible. The divider is shown exactly when the button bar is hidden; for example,
     * LAYOUT_BUTTONS shows the title and the bar and hides the content and the divider.
     */
    private void updateLayout() {
        switch (layoutMode) {
            case LAYOUT_TITLE_CONTENT:
                bottomLayout.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                break;

            case LAYOUT_BUTTONS:
                bottomLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.GONE);
                break;

            case LAYOUT_CONTENT_BUTTONS:
                bottomLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.GONE);
                break;
            default:
                bottomLayout.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The image is reloaded on every call, so setIconType can change the icon while the dialog is
     * showing.
     */
    private void updateIcon() {
        switch (iconType) {
            case ICON_SUCCESS:
                ImageLoader.loadResource(iconView, R.mipmap.ic_dialog_success);
                break;
            case ICON_FAIL:
                ImageLoader.loadResource(iconView, R.mipmap.ic_dialog_fail);
                break;
            default:
                ImageLoader.loadResource(iconView, R.mipmap.ic_dialog_warn);
        }
    }

    @Override
    public int getAnimationStyle() {
        return R.style.popupSweetAnim;
    }


    public void setLayoutMode(int mode) {
        // Reapplies visibility at once, so the mode can change after show.
        this.layoutMode = mode;
        updateLayout();
    }

    public void setIconType(int type) {
        this.iconType = type;
        updateIcon();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void applyTitleStyle(){
        TypefaceUtils.setBoldTypeface(titleText);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setLeftText(String leftText) {
        leftButton.setText(leftText);
    }

    public void setRightText(String rightText) {
        rightButton.setText(rightText);
    }

    /**
     * The default handlers only dismiss; subclasses override them to act on the chosen button.
     */
    public void onLeftClick() {
        dismiss();
    }

    public void onRightClick() {
        dismiss();
    }

}
