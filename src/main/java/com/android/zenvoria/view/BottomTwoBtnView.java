/*
 * A horizontal bar that inflates two TextView buttons and sends their clicks to one
 * OnBottomBtnClickListener. The setters change the buttons' texts and visibility, and the right
 * button's enabled state and colour.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;

/**
 * The two buttons at the bottom of a page, left and right, side by side.
 */
public class BottomTwoBtnView extends LinearLayout {

    private TextView leftText;
    private TextView rightText;
    private OnBottomBtnClickListener listener;

    public BottomTwoBtnView(Context context) {
        this(context, null);
    }

    public BottomTwoBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.merge_bottom_two_btn_view, this);
        leftText = (TextView) findViewById(R.id.merge_bottom_two_btn_tv_left);
        rightText = (TextView) findViewById(R.id.merge_bottom_two_btn_tv_right);
        // One listener serves both buttons. The listener field is read at click time, so it may be
        // set after construction, and a null listener drops the click.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (v == leftText) {
                    listener.onLeftClick();
                } else {
                    listener.onRightClick();
                }
            }
        };
        leftText.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
    }

    public void setOnBottomBtnClickListener(OnBottomBtnClickListener listener) {
        this.listener = listener;
    }

    public void setTexts(String left, String right) {
        setLeftText(left);
        setRightText(right);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setLeftVisible(boolean visible) {
        // GONE takes the button out of the row instead of leaving a blank space.
        leftText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextClickEnabled(boolean enabled) {
        rightText.setEnabled(enabled);
        // Only enabling paints the button blue. Disabling keeps its current colour, so
        // greyOutRightButton is needed for the grey look.
        if (enabled) {
            rightText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_blue));
        }
    }

    /**
     * Shows the right button as unavailable.
     */
    public void greyOutRightButton() {
        rightText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_normal_text));
    }

    /**
     * Implemented by the page that holds the bar; each method runs on the main thread for a single
     * click.
     */
    public interface OnBottomBtnClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
