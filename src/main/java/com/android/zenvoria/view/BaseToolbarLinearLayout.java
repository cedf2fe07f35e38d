/*
 * A vertical LinearLayout that finds its toolbar after inflation and inserts a one-pixel divider
 * under it, then offers calls that strip or restyle that header. The divider and toolbar
 * references are the state these calls share. Each is nulled once removed, so repeated calls do
 * nothing.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;

/**
 * Vertical root of a page whose first child is the toolbar (R.id.toolbar). A thin line is put
 * under the toolbar; a page may drop the line or the whole toolbar, or turn the toolbar dark.
 */
public class BaseToolbarLinearLayout extends LinearLayout {

    private View toolbar;
    private View lineView;

    public BaseToolbarLinearLayout(Context context) {
        this(context, null);
    }

    public BaseToolbarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The super constructor has already applied the attributes, so a background set in XML is
        // kept and only a missing one becomes grey.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.grey_light));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toolbar = findViewById(R.id.toolbar);
        // findViewById also searches deeper views, so the line is added only when the toolbar is a
        // direct child, which indexOfChild needs.
        if (toolbar != null && toolbar.getParent() == this) {
            lineView = new View(getContext());
            lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_normal_text));
            // The height of 1 is in pixels, and index plus one puts the line right under the
            // toolbar.
            addView(lineView, indexOfChild(toolbar) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void removeLineView() {
        if (lineView != null) {
            removeView(lineView);
            lineView = null;
        }
    }

    public void removeToolbar() {
        removeLineView();
        if (toolbar != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
            toolbar = null;
        }
    }

    /**
     * The plain white page of the forms, instead of the grey one of the lists.
     */
    public void resetBackground() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * For a toolbar on a dark background: white title and no line.
     */
    public void applyDarkStyle() {
        removeLineView();
        // Only the title colour changes here; the toolbar's background is left to the page.
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }
}
