package com.android.zenvoria.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.c_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DatePickerDialog {

    /**
     * Selected dates are passed on as a four-digit year, two-digit month and two-digit day,
     * separated by hyphens.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar = Calendar.getInstance(Locale.getDefault());

    private c_2 pickerView;

    public DatePickerDialog(Context context) {
        initPicker(context);
    }

    private void initPicker(Context context) {
        pickerView = new c_2.a_2(context, new c_2.b(){

            @Override
            public void a(Date date, View v) {
                onDateSelected(dateFormat.format(date));
            }
        }).a(new boolean[]{true, true, true, false, false, false})
                .a("", "", "", "", "", "")
                .e(false)
                .j(0xFF444444)
                .i(21)
                .a((ViewGroup) null)
                .a();
    }

    /**
     * After release the picker is null, so show and dismiss do nothing.
     */
    public void show() {
        if (pickerView != null && !pickerView.g()) {
            pickerView.f();
        }
    }

    public void dismiss() {
        if (pickerView != null && pickerView.g()) {
            pickerView.h();
        }
    }

    public abstract void onDateSelected(String date);

    /**
     * dismiss is called while the picker is still referenced; afterwards every field is cleared.
     */
    public void release() {
        dismiss();
        dateFormat = null;
        calendar = null;
        pickerView = null;
    }
}
