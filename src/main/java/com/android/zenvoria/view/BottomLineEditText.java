/*
 * A LinearLayout that inflates a merged EditText and clear icon into itself, and passes text,
 * hint, length and input-type calls through to that EditText. The clear icon always empties the
 * field when clicked. Its visibility follows the text only after showClearButton has attached a
 * watcher; from then on setText and the clear click update it too.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.zenvoria.R;

/**
 * An input with a line under it and, when asked for, a button that clears it.
 */
public class BottomLineEditText extends LinearLayout {

    private EditText editText;
    private ImageView clearButton;

    public BottomLineEditText(Context context) {
        this(context, null);
    }

    public BottomLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The merge layout must contain views with these two ids; the casts and the click listener
        // rely on them.
        LayoutInflater.from(context).inflate(R.layout.merge_bottom_line_edit_text, this);
        editText = (EditText) findViewById(R.id.merge_bottom_line_et_content);
        clearButton = (ImageView) findViewById(R.id.merge_bottom_line_iv_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, so once the watcher is attached the
                // icon hides itself.
                editText.setText("");
            }
        });
    }

    public EditText getCurEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        // The index must lie within the current text length.
        editText.setSelection(index);
    }

    public void setHintText(@StringRes int resId) {
        editText.setHint(resId);
    }

    public String getHintText() {
        CharSequence hint = editText.getHint();
        // No hint gives an empty string, never null.
        return hint == null ? "" : hint.toString();
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter the EditText had with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setPhoneInputType() {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setNumberInputType() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Digits only, shown as dots.
     */
    public void setNumericInputType() {
        // The password variation is what masks the digits, and it is valid only together with the
        // number class.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * The clear button shows while the input holds text.
     */
    public void showClearButton() {
        // Sets the icon at once so it matches any text already present.
        updateClearButton();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        clearButton.setVisibility(editText.length() > 0 ? VISIBLE : GONE);
    }
}
