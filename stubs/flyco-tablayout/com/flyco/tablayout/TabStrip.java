package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

/**
 * Stand-in for the FlycoTabLayout library: the row of text tabs that both tab layouts show.
 * The current tab's title takes the theme's accent colour and an underline of that colour;
 * tapping a tab selects it and tells the listener.
 */
abstract class TabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectedColor;
    private OnTabSelectListener listener;
    private int currentTab;
    private float textSize = 15;
    private boolean tabSpaceEqual = true, indicatorWidthEqualTitle;
    private float indicatorWidth = -1;
    private final float[] indicatorMargin = new float[4];

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        // Only the theme accent is read here, and the XML attributes, including the library's tl_
        // styling attributes, are ignored, so colours and sizes come from the setters alone.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectedColor = a.getColor(0, Color.BLACK);
        a.recycle();
    }

    /**
     * Shows these titles, keeping the current tab when it still exists.
     */
    void setTitles(List<String> titles) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            int padding = dp(10);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabs.addView(tab, tabSpaceEqual ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (currentTab >= titles.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
        } else {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        }
    }

    void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Title size in sp.
     */
    public void setTextsize(float textSize) {
        this.textSize = textSize;
        updateTabs();
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
    }

    public void setIndicatorWidthEqualTitle(boolean indicatorWidthEqualTitle) {
        this.indicatorWidthEqualTitle = indicatorWidthEqualTitle;
        invalidate();
    }

    /**
     * Underline width in dp; below 0 the underline spans the whole tab.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /**
     * Underline margins in dp.
     */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == currentTab ? selectedColor : Color.GRAY);
        }
        View tab = tabs.getChildAt(currentTab);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextView tab = (TextView) tabs.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float width = tab.getWidth() - dp(indicatorMargin[0]) - dp(indicatorMargin[2]);
        if (indicatorWidthEqualTitle) {
            width = tab.getPaint().measureText(tab.getText().toString());
        } else if (indicatorWidth >= 0) {
            width = dp(indicatorWidth);
        }
        float center = tab.getLeft() + (tab.getWidth() + dp(indicatorMargin[0]) - dp(indicatorMargin[2])) / 2f;
        float bottom = getHeight() - dp(indicatorMargin[3]);
        paint.setColor(selectedColor);
        canvas.drawRect(center - width / 2, bottom - dp(2), center + width / 2, bottom, paint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
