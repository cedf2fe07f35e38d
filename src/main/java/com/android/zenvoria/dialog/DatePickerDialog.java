/*
 * Wraps a TimePickerView that has only its first three type flags enabled and reports each
 * selection to onDateSelected as a string in yyyy-MM-dd form. It does not extend BaseDialog but
 * offers the same show, dismiss and release methods. show and dismiss check the picker for null
 * and its showing state.
 */
package com.android.zenvoria.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.TimePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DatePickerDialog {

    /**
     * SimpleDateFormat without an explicit locale formats with the default one.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar = Calendar.getInstance(Locale.getDefault());

    private TimePickerView pickerView;

    public DatePickerDialog(Context context) {
        initPicker(context);
    }

    private void initPicker(Context context) {
        pickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener(){

            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected Date is formatted before it reaches the subclass, so onDateSelected
                // always gets a string.
                onDateSelected(dateFormat.format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTextColorCenter(0xFF444444)
                .setContentSize(21)
                .setDecorView((ViewGroup) null)
                .build();
    }

    public void show() {
        if (pickerView != null && !pickerView.isShowing()) {
            pickerView.show();
        }
    }

    public void dismiss() {
        if (pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
        }
    }

    public abstract void onDateSelected(String date);

    /**
     * After release, the null checks make show and dismiss no-ops, and this instance cannot be
     * shown again.
     */
    public void release() {
        dismiss();
        dateFormat = null;
        calendar = null;
        pickerView = null;
    }
}
