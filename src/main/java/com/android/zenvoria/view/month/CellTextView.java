/*
 * A single day cell that renders a CellBean as text plus a color and background chosen from the
 * bean's flags. setValue keeps the bean, so the row can later read and change its isSignedIn flag
 * and re-render. Each of the four style methods sets both the text color and the background, so
 * switching styles never leaves an earlier oval behind.
 */
package com.android.zenvoria.view.month;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.android.zenvoria.R;
import com.android.zenvoria.view.MyNormalTextView;

/**
 * 日历上的日cell
 */

public class CellTextView extends MyNormalTextView {

    private Context context;
    private CellBean bean;

    public CellTextView(Context context) {
        this(context, null);
    }

    public CellTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context ;
    }

    public void setValue(CellBean bean){
        if (bean != null) {
            this.bean = bean ;
            // Beans with day 0 or less are padding and are blanked. A null bean is ignored, and
            // the previous bean and look stay.
            if (bean.day > 0) {
                setText(bean.text);
                // The order sets precedence: signed-in wins over today, and today wins over past
                // or future.
                if (bean.isSignedIn) {
                    showSignedStyle();
                } else if (bean.isToday) {
                    showTodayStyle();
                } else if (bean.isPast) {
                    showPastStyle();
                } else if (bean.isFuture) {
                    showFutureStyle();
                }
            } else {
                clearCell();
            }
        }
    }

    /**
     * 显示空白样式
     */
    public void clearCell(){
        setText("");
        setBackground(null);
    }

    /**
     * 显示过去日期的样式
     */
   public void showPastStyle(){
        setTextColor(ContextCompat.getColor(context, R.color.white));
        setBackground(null);
    }

    /**
     * 显示未来日期的样式
     */
   public void showFutureStyle(){
        setTextColor(ContextCompat.getColor(context, R.color.cell_text_today_after));
        setBackground(null);
    }

    /**
     * 显示当天日期的样式
     */
    public void showTodayStyle(){
        setTextColor(ContextCompat.getColor(context, R.color.white));
        setBackgroundResource(R.drawable.bg_cell_today_oval_shape);
    }

    /**
     * 显示当天是否打卡的样式
     */
    public void showSignedStyle() {
        setTextColor(ContextCompat.getColor(context, R.color.black_grey));
        setBackgroundResource(R.drawable.bg_yellow_middle_oval_shape);
    }

    public CellBean getBean() {
        return this.bean ;
    }
}
