/*
 * Presents a bottom sheet with three relationship statuses and a cancel button, and reports the
 * picked status through onStatusSelected. BaseDialog supplies the layout and style.
 * configureWindow pins the window to the bottom at full screen width, and initContentView wires
 * the buttons.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.nursenote.utils_library.ScreenUtils;

/**
 * 婚姻状况
 */

public abstract class MaritalStatusDialog extends BaseDialog {

    private TextView singleTv;
    private TextView datingTv;
    private TextView marriedTv;
    private TextView cancelTv;

    public MaritalStatusDialog(Context context) {
        super(context, R.layout.dialog_bottom_btn_three, R.style.bottomPopDialog);
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        // Width is taken from the screen so the sheet spans edge to edge.
        lp.width = ScreenUtils.getScreenWidth(context);
        setWindowParams(lp);
    }

    @Override
    public void initContentView(View contentView) {
        singleTv = (TextView) contentView.findViewById(R.id.dialog_bottom_btn_two_tv1);
        datingTv = (TextView) contentView.findViewById(R.id.dialog_bottom_btn_two_tv2);
        marriedTv = (TextView) contentView.findViewById(R.id.dialog_bottom_btn_two_tv3);
        cancelTv = (TextView) contentView.findViewById(R.id.dialog_bottom_btn_two_tv_cancel);
        singleTv.setText("单身");
        datingTv.setText("情侣");
        marriedTv.setText("已婚");

        singleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the dialog before the callback runs, so anything the subclass
                // opens in onStatusSelected appears after this dialog is gone.
                dismiss();
                // Status ids start at 2: single is 2, dating is 3 and married is 4, and these
                // numbers are what onStatusSelected receives.
                onStatusSelected(2, "单身");
            }
        });

        datingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onStatusSelected(3, "情侣");
            }
        });

        marriedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onStatusSelected(4, "已婚");
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; onStatusSelected is not called.
                dismiss();
            }
        });
    }

    public abstract void onStatusSelected(int statusId, String text);
}
