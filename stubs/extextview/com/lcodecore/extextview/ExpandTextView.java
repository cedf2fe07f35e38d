package com.lcodecore.extextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ExTextView library: a text folded to three lines (ending in "...") that
 * unfolds on a tap and folds again on the next.
 */
public class ExpandTextView extends TextView implements View.OnClickListener {

    private static final int FOLDED_LINES = 3;

    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
