/*
 * Makes a run of text clickable and styled, handing a stored data value to a callback when the
 * span is tapped. The constructor fixes the color, an optional text size, bold and underline, and
 * updateDrawState applies them each time the text is drawn, while onClick forwards data to
 * callback. Builder collects the same settings and build passes them to that constructor. The two
 * createSpan helpers wrap a whole string in one such span through the Builder.
 */
package com.android.zenvoria.at;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CallbackSpan<T> extends ClickableSpan {
    /**
     * Passed unchanged to the callback on each click; it may be null.
     */
    T data;
    Callback2<T> callback;
    int defaultColor = Color.parseColor("#1fabf3");
    int color = defaultColor;
    /**
     * A value of -1 means the paint's text size is left as it is.
     */
    float textSize = -1;
    boolean underline = false;
    boolean bold = false;

    public CallbackSpan(int color, float textSize, boolean underline, boolean bold, T data, Callback2<T> callback) {
        // A color of -1 is swapped for defaultColor. TagReplyTextView passes -1 until
        // setMentionColor is called, so its mentions get the default blue.
        this.color = color == -1 ? this.defaultColor : color;
        this.textSize = textSize;
        this.underline = underline;
        this.bold = bold;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        // Clicks on a span built without a callback are ignored.
        if (callback != null) {
            this.callback.onResult(data);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base ClickableSpan call sets the link color and underline first, so the lines after
        // it override both.
        super.updateDrawState(ds);
        ds.setColor(color);
        // Only sizes above -1 are applied; the default -1 keeps the TextView's own size.
        if (textSize > -1) {
            ds.setTextSize(textSize);
        }
        ds.setFakeBoldText(bold);
        ds.setUnderlineText(underline);
        // Removes any shadow the paint carries, so the span draws without one.
        ds.clearShadowLayer();
    }

    public interface Callback2<T> {
        void onResult(T data);
    }

    /**
     * Mutable settings holder whose setters return the builder for chaining. Its defaults match
     * the span's, except that color comes from the constructor.
     */
    public static class Builder<T> {
        T data;
        Callback2<T> callback;
        int color = Color.parseColor("#1fabf3");
        float textSize = -1;
        boolean underline = false;
        boolean bold = false;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Builder setData(T data) {
            this.data = data;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder setCallback(Callback2<T> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A new span is created on each call, so one builder can produce several spans.
         */
        public CallbackSpan build() {
            return new CallbackSpan(color, textSize, underline, bold, data, callback);
        }
    }

    /**
     * Wraps the whole text, from 0 to text.length(), in one span carrying t;
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. Size, bold and
     * underline keep their defaults.
     */
    public static <T> SpannableString createSpan(int color, String text,
                                                      T t,
                                                      CallbackSpan.Callback2<T> callback) {
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new CallbackSpan.Builder(color)
                .setData(t)
                .setCallback(callback)
                .build(), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    /**
     * Same as the shorter overload, but it also sets bold and the text size; pass -1 as textSize
     * to keep the view's size.
     */
    public static <T> SpannableString createSpan(int color,float textSize, String text, boolean isBold,
                                                     T t,
                                                     CallbackSpan.Callback2<T> callback) {
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new CallbackSpan.Builder(color)
                .setData(t)
                .setBold(isBold)
                .setTextSize(textSize)
                .setCallback(callback)
                .build(), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
