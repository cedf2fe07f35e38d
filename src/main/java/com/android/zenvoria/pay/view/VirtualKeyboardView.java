/*
 * Builds the pay keyboard in code: twelve label maps in a list, shown by a three-column GridView
 * through VirtualKeyboardAdapter. The grid and the list are handed out, so the caller can attach
 * key handling and map a tapped position to its label.
 */
package com.android.zenvoria.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pay keyboard: a three-column grid of 12 keys. Positions 0-8 are 1-9, 9 is an empty grey key,
 * 10 is 0 and 11 is the delete key; each key's "name" value is its label.
 */
public class VirtualKeyboardView extends LinearLayout {
    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        valueList = new ArrayList<>();
        // i runs from 1 to 12 and lands at position i-1: 1-9 give the labels "1"-"9" at positions
        // 0-8, 10 gives "" at 9, 11 gives "0" at 10, and 12 gives "" at 11.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> key = new HashMap<>();
            if (i < 10) {
                key.put("name", String.valueOf(i));
            } else if (i == 11) {
                key.put("name", "0");
            } else {
                key.put("name", "");
            }
            valueList.add(key);
        }
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        // The transparent selector shows no highlight on the tapped key.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new VirtualKeyboardAdapter(context, valueList));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }
}
