// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): a plain view built in code (the kit's own
// layouts and images are not here); child views carry tags so that tests can find them.
package com.tencent.qcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar: "back" (closes the activity), "title" text and a "more" image. */
public class TemplateTitle extends LinearLayout {
    private final TextView titleView;
    private final ImageView moreView;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setTag("back");
        back.setText("<");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        });
        addView(back);
        titleView = new TextView(context);
        titleView.setTag("title");
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = new ImageView(context);
        moreView.setTag("more");
        addView(moreView);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMoreImg(int resId) {
        moreView.setImageResource(resId);
    }

    public void showMoreImgAction(boolean show) {
        moreView.setVisibility(show ? VISIBLE : GONE);
    }
}
