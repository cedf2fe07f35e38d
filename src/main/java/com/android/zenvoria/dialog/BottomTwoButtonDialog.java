/*
 * Bottom sheet with two action rows, a cancel row and an optional hint row, shown at full screen
 * width at the bottom of the screen with the bottomPopDialog theme. Each row hides the dialog
 * first and then calls its handler; the cancel row only hides the dialog. The setters change only
 * the views found in initContentView.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.nursenote.utils_library.ScreenUtils;

public abstract class BottomTwoButtonDialog extends BaseDialog {

    private TextView topText;

    /**
     * 可能上面会出现提示文字，目前默认不显示
     */
    private TextView topHintText;
    private TextView bottomText;
    private TextView cancelText;

    public BottomTwoButtonDialog(Context context) {
        super(context, R.layout.dialog_bottom_btn_two, R.style.bottomPopDialog);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        // Full screen width, overriding whatever width the theme gives the window.
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils.getScreenWidth(context);
        setWindowParams(params);
    }

    @Override
    public void initContentView(View view) {
        topText = (TextView) view.findViewById(R.id.dialog_bottom_btn_two_tv_top);
        bottomText = (TextView) view.findViewById(R.id.dialog_bottom_btn_two_tv_bottom);
        cancelText = (TextView) view.findViewById(R.id.dialog_bottom_btn_two_tv_cancel);
        topHintText = (TextView) view.findViewById(R.id.dialog_bottom_btn_two_tv_top_hint);
        // The hint row stays hidden until setTopHintVisible(true) is called, whatever the layout
        // itself declares.
        topHintText.setVisibility(View.GONE);

        topHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the subclass handler runs; the top and bottom
                // rows keep the same order.
                dismiss();
                onTopHintClick();
            }
        });

        topText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onTopClick();
            }
        });

        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onBottomClick();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Works before or after show, because topHintText is assigned during construction.
     */
    public void setTopHintVisible(boolean visible) {
        topHintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopHint(String text) {
        topHintText.setText(text);
    }



    public void setTopText(String text) {
        topText.setText(text);
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    /**
     * Optional handler; by default a hint click only dismisses the dialog.
     */
    public void onTopHintClick() {

    }

    public abstract void onTopClick();

    public abstract void onBottomClick();
}
