package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the Android-PickerView library: picks a date and time on wheels for year
 * (1900-2100), month, day, hour, minute and second, showing those that setType turns on, and
 * hands back the chosen Date. It starts at the current time.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * All six wheels show by default here, while the library shows only year, month and day
         * unless setType changes that.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private int textColorCenter = Color.BLACK;
        private int textSize = 18;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which wheels show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Text after the value on each wheel, in setType's order.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * Each row shows its label, so whether only the centre row does is not used.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentSize(int sp) {
            textSize = sp;
            return this;
        }

        /**
         * The picker shows as a dialog, so it needs no parent view.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context, null, builder.textColorCenter, builder.textSize);
        listener = builder.listener;
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            final String label = builder.labels[i];
            NumberPicker picker = addWheel();
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            picker.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            pickers[i] = picker;
        }
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        pickers[0].setOnValueChangedListener(monthChange);
        pickers[1].setOnValueChangedListener(monthChange);
        updateDays();
    }

    /**
     * Limits the day wheel to the days of the chosen month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    void onConfirm(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < 6; i++) {
            calendar.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime(), v);
        }
    }
}
