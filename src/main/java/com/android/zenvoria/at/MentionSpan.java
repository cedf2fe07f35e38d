/*
 * Clickable span that reports its UserProfile to an optional listener on tap and draws its text in
 * a fixed blue, without underline or shadow.
 */
package com.android.zenvoria.at;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.zenvoria.model.UserProfile;

public class MentionSpan extends ClickableSpan {

    private UserProfile data;
    private OnMentionClickListener listener;

    public MentionSpan(UserProfile data, OnMentionClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener, taps do nothing.
        if (listener != null) {
            listener.onMentionClick(data);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Called first, so the color and underline set below replace the ClickableSpan defaults.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#02A9FF"));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    public interface OnMentionClickListener {
        void onMentionClick(UserProfile userId);
    }
}
