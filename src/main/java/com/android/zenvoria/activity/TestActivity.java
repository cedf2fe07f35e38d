/*
 * A test screen with a masked edit field: tapping the text view logs the field's unmasked text,
 * and each edit logs a spaced-out copy of the raw text. afterTextChanged splits up to twelve
 * characters into groups of four, puts one no-break space between characters and two between
 * groups, and only logs the result without writing it back to the field.
 */
package com.android.zenvoria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseActivity;
import com.android.zenvoria.log.Logger;
import com.bratevel.zxing.code.view.MaskedEditText;

public class TestActivity extends BaseActivity {
    /**
     * Unicode no-break space, so the spaced text does not wrap at a separator.
     */
    private static final String SEPARATOR = "\u00A0";
    private static final int MAX_DIGITS = 12;

    private MaskedEditText maskedEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    public Fragment createContentFragment() {
        return null;
    }

    @Override
    public void initViews() {
        setToolbarTitle("测试", true);
        maskedEditText = findView(R.id.act_test_et);
        maskedEditText.addTextChangedListener(textWatcher);
        ((TextView)findView(R.id.act_test_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("text: " + maskedEditText.getUnmaskedText());

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Puts SEPARATOR between characters with none after the last, so "abc" becomes a, b and c
     * joined by single no-break spaces; null or empty input returns an empty string.
     */
    private String groupWithSpaces(String text) {
        StringBuilder builder = new StringBuilder();
        String val = "";
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i ++) {
                builder.append(text.charAt(i));
                if (i + 1 < text.length()) {
                    builder.append(SEPARATOR);
                }
            }
            val = builder.toString();
        }
        return val;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = maskedEditText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                int digits = text.length();
                // Worked example: six characters "123456" take the middle branch, where pre "1234"
                // and subText "56" give 1 2 3 4, a double separator, then 5 6. Text longer than
                // twelve characters matches no branch and is logged unchanged.
                if (digits <= 4) {
                    text = groupWithSpaces(text);
                } else if (digits <= 8) {
                    String pre = text.substring(0, 4);
                    String subText = text.substring(4, digits);
                    text = groupWithSpaces(pre) + SEPARATOR + SEPARATOR + groupWithSpaces(subText);
                }else if (digits <= 12) {
                    String pre = text.substring(0, 4);
                    String subText = text.substring(4, 8);
                    String subText1 = text.substring(8, digits);
                    text = groupWithSpaces(pre) + SEPARATOR + SEPARATOR + groupWithSpaces(subText) + SEPARATOR + SEPARATOR + groupWithSpaces(subText1);
                }
                Logger.info("val: " + text);
            }
        }
    };
}
