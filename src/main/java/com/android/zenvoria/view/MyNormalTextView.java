/*
 * A TextView subclass whose three constructors only pass their arguments to TextView, so in code
 * and layouts it behaves exactly like TextView.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyNormalTextView extends TextView {

    public MyNormalTextView(Context context) {
        super(context);
    }

    public MyNormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
