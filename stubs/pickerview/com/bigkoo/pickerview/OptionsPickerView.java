/*
 * Shows the lists on three plain Android NumberPicker wheels rather than the library's own
 * scrolling wheel views, and always adds all three wheels. Moving the first wheel refills the
 * second, moving either refills the third, and confirm reports the three wheel values.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for the Android-PickerView library: picks one item of up to three linked lists
 * (e.g. province, then a city of it, then a district of that city) and hands back their indexes.
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int textColorCenter = Color.BLACK;
        private int textSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /**
         * The wheels show one text colour, the centre one, so this colour is not used.
         */
        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setContentTextSize(int sp) {
            textSize = sp;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1, wheel2, wheel3;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.textColorCenter, builder.textSize);
        listener = builder.listener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    setItems(wheel2, at(options2, newVal));
                }
                setItems(wheel3, at(at(options3, wheel1.getValue()), wheel2.getValue()));
            }
        };
        wheel1.setOnValueChangedListener(change);
        wheel2.setOnValueChangedListener(change);
    }

    private static <T> T at(List<? extends T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /**
     * The lists: options2.get(i) belongs to options1.get(i), options3.get(i).get(j) to
     * options2.get(i).get(j). Items show their IPickerViewData text, else toString().
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        setItems(wheel1, options1);
        setItems(wheel2, at(options2, wheel1.getValue()));
        setItems(wheel3, at(at(options3, wheel1.getValue()), wheel2.getValue()));
    }

    @Override
    void onConfirm(View v) {
        if (listener != null && options1 != null && !options1.isEmpty()) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
        }
    }
}
