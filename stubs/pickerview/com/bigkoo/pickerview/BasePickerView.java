package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Stand-in for the Android-PickerView library: a dialog with a row of wheels (NumberPickers)
 * and OK / cancel; OK hands the choice to onConfirm.
 */
abstract class BasePickerView {

    final Context context;
    final LinearLayout wheels;
    private final Dialog dialog;
    private final int textColorCenter;
    private final int textSize;

    BasePickerView(Context context, String title, int textColorCenter, int textSize) {
        this.context = context;
        this.textColorCenter = textColorCenter;
        this.textSize = textSize;
        wheels = new LinearLayout(context);
        // The picker is always a dialog here, while the library shows it by default as a panel at
        // the bottom of the decor view.
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onConfirm(wheels);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    abstract void onConfirm(View v);

    NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    context.getResources().getDisplayMetrics()));
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shows the items' texts on the wheel, keeping its position where it still fits; an empty
     * or null list shows one blank row.
     */
    static void setItems(NumberPicker wheel, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        int value = Math.min(wheel.getValue(), texts.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
