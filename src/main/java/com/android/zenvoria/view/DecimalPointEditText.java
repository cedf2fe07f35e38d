/*
 * An EditText set to decimal number input, with an InputFilter that checks each edit against the
 * whole text it would produce.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A number input that takes one decimal point and at most the given digits after it.
 */
public class DecimalPointEditText extends EditText {

    public DecimalPointEditText(Context context) {
        this(context, null);
    }

    public DecimalPointEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * An edit that would give a second point, or more digits after the point, is refused.
     */
    public void setDecimalDigits(final int digits) {
        // setFilters replaces the whole filter array, so any filters set before this call are
        // dropped.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would be after the edit: the kept part before dstart, the
                // inserted source range, then the kept part after dend.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                // With digits 2, "12.34" passes, but typing 5 gives "12.345", whose 3 characters
                // after the point exceed 2; a second point anywhere is refused too.
                if (point >= 0 && (result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > digits)) {
                    // Returning the replaced range of dest keeps the old text, which cancels the
                    // edit.
                    return dest.subSequence(dstart, dend);
                }
                // null accepts the source as typed.
                return null;
            }
        }});
    }
}
