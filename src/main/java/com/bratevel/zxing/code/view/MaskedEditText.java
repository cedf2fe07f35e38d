/*
 * Watches its own text and rewrites it in afterTextChanged into the digits laid over MASK.
 * getUnmaskedText strips everything but digits again to give back what was typed.
 */
package com.bratevel.zxing.code.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that lays the typed digits into a mask: each '#' takes one digit and the other
 * characters are put in between, so "123456789" shows as "1234 5678 9". Other characters typed
 * are dropped, and digits beyond the mask are cut off.
 */
public class MaskedEditText extends EditText implements TextWatcher {

    private static final String MASK = "#### #### ####";

    /**
     * Set while this watcher replaces the text, because that replace calls afterTextChanged again
     * and would otherwise recurse.
     */
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself as its own watcher, so every edit passes through
        // afterTextChanged.
        addTextChangedListener(this);
    }

    /**
     * The digits without the mask's characters.
     */
    public String getUnmaskedText() {
        return getText().toString().replaceAll("[^0-9]", "");
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Removes every non-digit, the mask's own spaces included, so the text is rebuilt from
        // digits alone on each edit.
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder builder = new StringBuilder();
        // Stops at whichever ends first, mask or digits, so no trailing space is added: five
        // digits give "1234 5", and at most twelve digits fit.
        for (int i = 0, d = 0; i < MASK.length() && d < digits.length(); i++) {
            builder.append(MASK.charAt(i) == '#' ? digits.charAt(d++) : MASK.charAt(i));
        }
        // Only a result that differs is written back, so text already in form is left untouched.
        if (!builder.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), builder);
            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
