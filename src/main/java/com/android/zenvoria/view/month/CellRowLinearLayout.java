/*
 * One calendar week row of seven CellTextView children, found in the inflated layout and indexed
 * by column. setValues binds a week of CellBean objects to those cells and also indexes each real
 * day's cell by its text. The sign-in methods find cells through that index, set or clear the
 * bean's isSignedIn flag, and restyle the cell. The index is filled only in setValues, so sign-in
 * calls made before it find nothing.
 */
package com.android.zenvoria.view.month;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.android.zenvoria.R;
import com.android.zenvoria.log.Logger;
import com.nursenote.utils_library.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CellRowLinearLayout extends LinearLayout {

    private SparseArray<CellTextView> cellsByIndex;
    private HashMap<String, CellTextView> cellsByDate;
    private int padding;
    private int cellCount;

    public CellRowLinearLayout(Context context) {
        this(context, null);
    }

    public CellRowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0) ;
    }

    public CellRowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        cellsByIndex = new SparseArray<>() ;
        cellsByDate = new HashMap<>() ;
        // The integer division happens first: 18 px gives 18/4 = 4, then 4*3 = 12 px of margin.
        padding = getResources().getDimensionPixelSize(R.dimen.fragment_padding)/4*3 ;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.info("onFinishInflate");
        CellTextView cell0 = (CellTextView)findViewById(R.id.cell0) ;
        CellTextView cell1 = (CellTextView)findViewById(R.id.cell1) ;
        CellTextView cell2 = (CellTextView)findViewById(R.id.cell2) ;
        CellTextView cell3 = (CellTextView)findViewById(R.id.cell3) ;
        CellTextView cell4 = (CellTextView)findViewById(R.id.cell4) ;
        CellTextView cell5 = (CellTextView)findViewById(R.id.cell5) ;
        CellTextView cell6 = (CellTextView)findViewById(R.id.cell6) ;
        // cell0's params object is edited and then assigned to all seven cells, so they share one
        // instance with equal margins.
        LayoutParams lp = (LayoutParams) cell0.getLayoutParams();
        lp.leftMargin = padding ;
        lp.rightMargin = padding ;
        lp.topMargin = padding ;
        lp.bottomMargin = padding ;
        cell0.setLayoutParams(lp);
        cell1.setLayoutParams(lp);
        cell2.setLayoutParams(lp);
        cell3.setLayoutParams(lp);
        cell4.setLayoutParams(lp);
        cell5.setLayoutParams(lp);
        cell6.setLayoutParams(lp);
        // Keys 0 to 6 are column positions, and setValues walks them in order against the week
        // list.
        cellsByIndex.put(0, cell0);
        cellsByIndex.put(1, cell1);
        cellsByIndex.put(2, cell2);
        cellsByIndex.put(3, cell3);
        cellsByIndex.put(4, cell4);
        cellsByIndex.put(5, cell5);
        cellsByIndex.put(6, cell6);
    }

    public void setValues(List<CellBean> cellBeen) {
        Logger.info("setValues");
        if (CollectionUtils.isNotEmpty(cellBeen)){
            // Resetting the index stops cells from an earlier bound week from answering date
            // lookups.
            cellsByDate.clear();
            int count = cellsByIndex.size() ;
            for (int i=0; i<count; i++) {
                CellTextView ctv = cellsByIndex.get(i) ;
                // Needs at least seven beans, and MonthData always slices weeks of exactly seven.
                // An empty or null list leaves the row unchanged.
                CellBean cb = cellBeen.get(i) ;
                // Keys are the cell text, which MonthData sets to the day number, such as "5".
                // Blank padding cells are not indexed, so they can never be marked.
                if (cb.day > 0) cellsByDate.put(cb.text, ctv) ;
                ctv.setValue(cb);
            }
        }
    }

    public void setValuesForSignIn(List<String> signedDates) {
        if (CollectionUtils.isNotEmpty(signedDates)){
            int count = signedDates.size() ;
            for (int i=0; i<count; i++) {
                // An entry matches only if it equals a cell's text; any other entry finds no cell
                // and is skipped.
                CellTextView ctv = cellsByDate.get(signedDates.get(i)) ;
                if (ctv != null) {
                    CellBean cellBean = ctv.getBean() ;
                    cellBean.isSignedIn = true ;
                    ctv.setValue(cellBean);
                }
            }
        }
    }

    public boolean markSignedIn(String todayString) {
        //判断是否属于当前月份
        if (!TextUtils.isEmpty(todayString) && cellsByDate!=null && cellsByDate.size()>0){
            CellTextView ctv = cellsByDate.get(todayString) ;
            if (ctv != null){
                ctv.getBean().isSignedIn = true ;
                // Applies the signed style directly rather than through setValue, and returns true
                // so the caller can stop searching other rows.
                ctv.showSignedStyle();
                return true ;
            }
        }
        return false ;
    }

    public void clearSignedIn() {
        if (cellsByDate!=null && cellsByDate.size()>0){
            Collection<CellTextView> ctvs = cellsByDate.values() ;
            for (CellTextView ctv : ctvs) {
                if (ctv != null){
                    CellBean cb = ctv.getBean() ;
                    cb.isSignedIn = false ;
                    // Re-rendering through setValue lets the cell fall back to its today, past or
                    // future style.
                    ctv.setValue(cb);
                }
            }
        }
    }
}
