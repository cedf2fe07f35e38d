/*
 * Vertical container that turns a MonthData into one inflated CellRowLinearLayout per week and
 * passes sign-in marking on to those rows. setValues must run first. It rebuilds the children and
 * stores the MonthData that the getters return. Every child it adds is a row, which the sign-in
 * methods rely on when they cast.
 */
package com.android.zenvoria.view.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.zenvoria.R;
import com.android.zenvoria.utils.ScreenUtils;

import java.util.List;

public class CellMonthLinearLayout extends LinearLayout
{
    private LayoutInflater inflater;
    private List<List<CellBean>> rows;
    private int             rowCount;
    private MonthData monthData;

    public CellMonthLinearLayout(Context context)
    {
        super(context);
        init(context);
    }

    public CellMonthLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    public void setValues(MonthData monthData){
        removeAllViews();
        this.monthData = monthData ;
        rows = monthData.getWeeks() ;
        rowCount = rows.size() ;
        // Every row gets the same fixed height from ScreenUtils.getColumnWidth, and all rows share
        // this one LayoutParams object.
        int height = ScreenUtils.getColumnWidth(getContext()) ;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height) ;
        for (List<CellBean> list : rows) {
            CellRowLinearLayout row = createRow(list) ;
            row.setLayoutParams(lp);
            addView(row);
        }
    }

    private CellRowLinearLayout createRow(List<CellBean> data)
    {
        // Inflated without attaching (false), so the caller can set its own LayoutParams before
        // addView.
        CellRowLinearLayout cellRowLinearLayout = (CellRowLinearLayout) inflater.inflate(R.layout.line_cell, CellMonthLinearLayout.this, false);
        cellRowLinearLayout.setValues(data);
        return cellRowLinearLayout;
    }

    public YearMonth getDateBaseBean(){
        // Valid only after setValues, since monthData is assigned nowhere else.
        return this.monthData.yearMonth ;
    }

    public MonthData getMdb() {
        return this.monthData;
    }

    public int getSize() {
        return rows == null ? 0 : rows.size();
    }

    public void setTodaySignIn(String todayString) {
        //判断是否属于当前月份
        int count = getChildCount() ;
        // Stops at the first row that matched, because a day's text appears in at most one row of
        // a month.
        for (int i=0; i<count; i++){
            CellRowLinearLayout ll = (CellRowLinearLayout)getChildAt(i);
           if(ll.markSignedIn(todayString))break;
        }
    }

    public void setTodaySignIn(List<String> signin) {
        // Clearing first makes the list a full replacement: dates missing from it lose any earlier
        // signed-in mark.
        clearSignIn();
        int count = getChildCount() ;
        for (int i=0; i<count; i++) {
            CellRowLinearLayout ll = (CellRowLinearLayout)getChildAt(i);
            ll.setValuesForSignIn(signin);
        }
    }

    private void clearSignIn() {
        int count = getChildCount() ;
        for (int i=0; i<count; i++){
            CellRowLinearLayout ll = (CellRowLinearLayout)getChildAt(i);
            ll.clearSignedIn();
        }
    }
}
