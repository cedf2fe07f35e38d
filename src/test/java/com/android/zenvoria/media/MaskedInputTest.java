/*
 * Types characters one by one into the MaskedEditText of TestActivity. It checks that the shown
 * text is grouped in fours, that non-digits and digits past the mask's length are dropped, and
 * that getUnmaskedText returns only the digits.
 */
package com.android.zenvoria.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.R;
import com.android.zenvoria.activity.TestActivity;
import com.bratevel.zxing.code.view.MaskedEditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The masked number input groups the typed digits and gives back the bare number. */
public class MaskedInputTest extends AppTestBase {

    @Test
    public void typedDigitsAreGroupedAndOtherKeysAndExtraDigitsDropped() {
        // The screen-text check confirms that the activity inflated the expected layout before the
        // input is looked up.
        Activity screen = startActivity(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        assertTrue(screenText(screen), screenText(screen).contains("测试"));
        MaskedEditText input = screen.findViewById(R.id.act_test_et);
        // Appending one character at a time sends each through the input as its own edit. In
        // "1234a5678-901234", 'a' and '-' are dropped, the first twelve digits fill the mask, and
        // the final "34" is discarded.
        for (char c : "1234a5678-901234".toCharArray()) {
            ((EditText) input).getText().append(c);
        }
        assertEquals("1234 5678 9012", input.getText().toString());
        // The grouping spaces are stripped, leaving the twelve digits.
        assertEquals("123456789012", input.getUnmaskedText());
    }
}
