/*
 * Vertical ticker built on TextSwitcher: each text slides up from below while the previous one
 * slides out at the top, on a repeating timer. Styling comes from NoticeVerticalView attributes
 * read by index: an optional icon drawn left of the text inside extra left padding, plus a
 * TextFactory that builds the TextViews the switcher alternates between. setTexts shows the first
 * text at once. Automatic flipping runs only while the window is visible, no finger is down and
 * the list does not hold exactly one entry. updateFlipping starts or cancels the flip runnable,
 * which then reposts itself while running is true.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.zenvoria.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeVerticalView extends TextSwitcher {

    private Drawable icon;
    private boolean  childAnim;

    /**
     * Offsets are fractions of the parent's height: the in animation starts 1.5 heights below and
     * ends in place, and the out animation moves from place to 1.5 heights above. Field
     * initializers run in order, so animDuration is still 0 here; the constructor sets the real
     * duration after reading the attributes.
     */
    private Animation inAnim  = createSlideAnimation(1.5f, 0);
    private Animation outAnim = createSlideAnimation(0, -1.5f);

    private List<String> texts     = new ArrayList<String>();
    private int textCount = 0;
    private int index     = 0;

    private int flipInterval = 4000;

    private int animDuration = 900;

    /**
     * Used only to tint the icon; the text color comes from TextFactory's own textColor.
     */
    private int textColor = 0xFF999999;

    private int iconPadding = 0;

    private int  basePaddingLeft = 0;
    private boolean windowVisible = false;
    /**
     * True when the list is non-null and its size is not exactly 1.
     */
    private boolean hasMultiple   = false;
    private boolean notTouching   = true;
    private boolean running       = false;

    private final TextFactory textFactory = new TextFactory();

    /**
     * Advances one text and schedules itself again; clearing running or removing the callback
     * stops the chain. showText wraps the index, so after the last text it returns to 0.
     */
    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                showText(index + 1);
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    public NoticeVerticalView(Context context) {
        this(context, null);
    }

    public NoticeVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);

        setInAnimation(inAnim);
        setOutAnimation(outAnim);
        setFactory(textFactory);

        inAnim.setDuration(animDuration);
        outAnim.setDuration(animDuration);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoticeVerticalView);

        icon = ta.getDrawable(0);
        iconPadding = (int) ta.getDimension(1, 0);

        // A value at index 2 both overrides textColor and, further down, tints the icon; without
        // it the icon keeps its own colors.
        boolean hasIconColor = ta.hasValue(2);
        if (hasIconColor) {
            textColor = ta.getColor(2, textColor);
        }

        flipInterval = ta.getInteger(7, flipInterval);
        animDuration = ta.getInteger(8, animDuration);
        textFactory.readStyle(ta);

        ta.recycle();

        if (icon != null) {
            setWillNotDraw(false);
            basePaddingLeft = getPaddingLeft();
            // Moves the text right by the icon width plus iconPadding; the original left padding
            // stays in basePaddingLeft as the icon's x position. Example: padding 8, icon 24 and
            // iconPadding 6 give 38.
            int paddingLeft = basePaddingLeft + iconPadding + icon.getIntrinsicWidth();
            setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            // 给icon着色
            if (hasIconColor) {
                Drawable.ConstantState state = icon.getConstantState();
                // Copying from the constant state and mutating keeps the tint from affecting other
                // drawables that share that state.
                icon = DrawableCompat.wrap(state == null ? icon : state.newDrawable()).mutate();
                DrawableCompat.setTint(icon, textColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != icon) {
            // Centers the icon vertically: a height of 60 with a 24 px icon gives a top of 18.
            int baseTop = (getMeasuredHeight() - icon.getIntrinsicHeight()) / 2;
            icon.setBounds(basePaddingLeft, baseTop, basePaddingLeft + icon.getIntrinsicWidth(), baseTop + icon.getIntrinsicHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != icon) {
            icon.draw(canvas);
        }
    }

    public int getIndex(){
        return index;
    }
    // 设置数据
    public void setTexts(List<String> texts) {
        this.texts = texts;
        textCount = this.texts == null ? 0 : this.texts.size();

        // String数组等于null，那么根据状态判断移除多重动画
        if (this.texts == null) {
            hasMultiple = false;
            updateFlipping();
        } else {
            // updateFlipping runs before showText(0), so the first automatic flip comes
            // flipInterval after the first text appears. If flipping is already running, the
            // existing timer is kept and not restarted.
            hasMultiple = this.texts.size() != 1;
            updateFlipping();

            //进行第一次展示
            showText(0);
        }
    }

    // 单次Item显示动画是否显示子动画
    public void setOnChildAnim(boolean childAnim) {
        this.childAnim = childAnim;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        windowVisible = false;
        updateFlipping();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = (visibility == View.VISIBLE);

        updateFlipping();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down pauses flipping and an up or cancel resumes it; the event is still
        // dispatched normally.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                notTouching = false;
                updateFlipping();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                notTouching = true;
                updateFlipping();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    //控制滚动和取消滚动


    private void updateFlipping() {
        boolean start = windowVisible && notTouching && hasMultiple;
        // Acting only on a change avoids posting a second runnable while one is scheduled.
        // Example: visible, not touching, 3 texts gives start true, one post and running true; a
        // later callback with the same state does nothing.
        if (start != running) {
            // If start is true but neither condition holds, nothing is posted and running stays
            // false.
            if (start && (childAnim || textCount > 1)) {
                // 若子Item播放动画，或者类似轮播 则发送消息
                postDelayed(flipRunnable, flipInterval);
            } else {
                removeCallbacks(flipRunnable);
            }

            running = start && (childAnim || textCount > 1);
        }
    }

    private void showText(int index) {
        if (textCount < 1) {
            return;
        }

        // Wraps the index: with 3 texts, showText(3) shows index 0.
        this.index = index % texts.size();
        String text = texts.get(this.index);
        setText(text);
    }

    private Animation createSlideAnimation(float startY, float endY) {
        Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, startY,
                Animation.RELATIVE_TO_PARENT, endY);
        anim.setDuration(animDuration);
        anim.setFillAfter(false);
        anim.setInterpolator(new LinearInterpolator());

        return anim;
    }

    class TextFactory implements ViewSwitcher.ViewFactory {
        /**
         * Declared before textSize, so toPx already has metrics when the textSize initializer
         * runs.
         */
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        /**
         * 1 means no color was read; makeView then leaves the TextView's default color.
         */
        int   textColor = 1;
        int maxLines  = 1;
        /**
         * The default 14 is converted as dp, giving 42 px at density 3; makeView applies it as
         * pixels.
         */
        float textSize  = toPx(14);
        int gravity   = Gravity.LEFT;

        void readStyle(TypedArray ta) {
            maxLines = ta.getInteger(5, maxLines);
            textSize = ta.getDimension(3, textSize);
            textColor = ta.getColor(4, textColor);
            gravity = ta.getInteger(6, gravity);
        }

        private int toPx(float spValue) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spValue, metrics);
        }

        @Override
        public View makeView() {
            // Create a new TextView
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setMaxLines(maxLines);
            if (textColor != 1) {
                tv.setTextColor(textColor);
            }
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Vertical centering is always added to the configured horizontal gravity.
            tv.setGravity(gravity | Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return tv;
        }

        public void setColor(int color) {
            this.textColor = color;
        }
    }

}
