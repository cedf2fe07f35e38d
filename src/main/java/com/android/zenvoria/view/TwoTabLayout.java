/*
 * A toolbar built around a two-tab CommonTabLayout, with an optional left icon, two right icons
 * (the outer one able to show a badge) and a right text. The children are looked up by id in
 * onFinishInflate, so the layout must contain those ids, and every setter relies on that having
 * run, since the fields are null before it. Tab positions 0 and 1 are routed to
 * OnTwoTabSelectListener, and clicks on the extras are routed by view id to ToolbarClickListener.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.FormatUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TwoTabLayout extends RelativeLayout implements View.OnClickListener {
    private CommonTabLayout tabLayout;
    private ImageView leftIcon;
    private ImageView rightIconLeft;
    private BGABadgeImageView rightIconRight;
    private TextView rightText;
    private OnTwoTabSelectListener twoTabListener;
    private ToolbarClickListener otherClickListener;


    public TwoTabLayout(Context context) {
        this(context, null);
    }

    public TwoTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabLayout = (CommonTabLayout) findViewById(R.id.toolbar_tab_layout);
        leftIcon = (ImageView) findViewById(R.id.toolbar_iv_left);
        rightIconLeft = (ImageView) findViewById(R.id.toolbar_iv_right_1);
        rightIconRight = (BGABadgeImageView) findViewById(R.id.toolbar_iv_right_2);
        rightText = (TextView) findViewById(R.id.toolbar_tv_right);
        // All four extras start hidden, and each setter below makes its own view visible when
        // called.
        leftIcon.setVisibility(GONE);
        rightIconLeft.setVisibility(GONE);
        rightIconRight.setVisibility(GONE);
        rightText.setVisibility(GONE);

        leftIcon.setOnClickListener(this);
        rightIconLeft.setOnClickListener(this);
        rightIconRight.setOnClickListener(this);
        rightText.setOnClickListener(this);

        tabLayout.setTextsize(17);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (twoTabListener != null) {
                    // Positions other than 0 and 1 are ignored, and reselecting the current tab
                    // triggers no callback.
                    switch (position) {
                        case 0:
                            twoTabListener.onFirstTabSelected();
                            break;
                        case 1:
                            twoTabListener.onSecondTabSelected();
                            break;
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public void setTabTitles(String title1, String title2) {
        List<String> titleList = new ArrayList<>();
        titleList.add(title1);
        titleList.add(title2);
        // The list always holds two entries, so fromTitles never returns null here; a null title
        // is passed through unchanged.
        tabLayout.setTabData(TabTitleItem.fromTitles(titleList));
    }

    public void setLeftIconVisible(boolean isVisible) {
        // This only toggles visibility; setLeftIcon also changes the image and always shows the
        // icon.
        leftIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setLeftIcon(@DrawableRes int res) {
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setImageResource(res);
    }

    public void setRightIconLeft(@DrawableRes int res) {
        rightIconLeft.setVisibility(VISIBLE);
        rightIconLeft.setImageResource(res);
    }

    public void setRightIconRight(@DrawableRes int res) {
        rightIconRight.setVisibility(VISIBLE);
        rightIconRight.setImageResource(res);
    }

    /**
     * The icon becomes visible either way. Counts above zero show a text badge from
     * FormatUtils.formatBadgeCount; zero or negative counts hide the badge instead.
     */
    public void setRightIconMsgCount(int msgCount){
        rightIconRight.setVisibility(VISIBLE);
        if(msgCount>0){
            rightIconRight.showTextBadge(FormatUtils.formatBadgeCount(msgCount));
        }else {
            rightIconRight.hiddenBadge();
        }
    }

    public void setRightTv(String text) {
        // Calling this with null still makes the text view visible.
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is set. The ids map with the inner right icon going
        // to onRightIconLeftClick and the badge icon going to onRightIconRightClick.
        if (otherClickListener != null) {
            int id = view.getId();
            switch (id) {
                case R.id.toolbar_iv_right_1:
                    otherClickListener.onRightIconLeftClick();
                    break;
                case R.id.toolbar_iv_left:
                    otherClickListener.onLeftClick();
                    break;
                case R.id.toolbar_tv_right:
                    otherClickListener.onRightTextClick();
                    break;
                case R.id.toolbar_iv_right_2:
                    otherClickListener.onRightIconRightClick();
                    break;

            }
        }
    }


    public interface OnTwoTabSelectListener {
        void onFirstTabSelected();

        void onSecondTabSelected();
    }

    public interface ToolbarClickListener {
        void onLeftClick();

        void onRightIconLeftClick();

        void onRightIconRightClick();

        void onRightTextClick();
    }

    /**
     * The field is read on each tab selection, so passing null stops tab callbacks immediately.
     */
    public void setOnTwoTabSelectListener(OnTwoTabSelectListener twoTabListener) {
        this.twoTabListener = twoTabListener;
    }

    /**
     * As with the tab listener, null silences all four click callbacks.
     */
    public void setOnOtherClickListener(ToolbarClickListener otherClickListener) {
        this.otherClickListener = otherClickListener;
    }
}
