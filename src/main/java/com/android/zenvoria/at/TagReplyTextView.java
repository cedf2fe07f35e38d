/*
 * Text view that finds mentions with a regex and turns each one into a clickable CallbackSpan. The
 * span's callback receives the mention text with the delimiter strings removed. setDelimiters
 * swaps the default @-word regex for a prefix...suffix one, and setMentionColor and setCallback
 * set what setMentionText applies, so all three must be called before it.
 */
package com.android.zenvoria.at;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.android.zenvoria.R;
import com.android.zenvoria.view.MyNormalTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagReplyTextView extends MyNormalTextView {
    /**
     * With the default @ pattern, any '#' inside a mention is removed from the callback data and
     * the '@' is kept.
     */
    private String prefix = "#";
    private String suffix = "#";
    public static final String MENTION_REGEX = "(@[^\\s@]+)";
    private String pattern =MENTION_REGEX;
    private CallbackSpan.Callback2<String> callback;
    private int mentionColor = -1;

    public TagReplyTextView(Context context) {
        super(context);
    }

    public TagReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagReplyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(CallbackSpan.Callback2<String> callback) {
        this.callback = callback;
    }
    public CallbackSpan.Callback2<String> getCallback(){
        return callback;
    }
    /**
     * Empty input clears the view. Input with no match is shown as plain text, and the movement
     * method is left unchanged.
     */
    public void setMentionText(CharSequence mentionText) {
        CharSequence text = mentionText;
        if (TextUtils.isEmpty(text)) {
            setText("");
            return;
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = MENTION_REGEX;
        }
        Pattern compile = Pattern.compile(pattern);
        Matcher matcher = compile.matcher(text);
        ArrayList<String> mentionList = new ArrayList<String>();
        // Collects the matches in order; group 1 is the whole bracketed expression in both the
        // default regex and the one built by setDelimiters.
        while (matcher.find()) {
            mentionList.add(matcher.group(1));
        }
        if (mentionList.isEmpty()) {
            setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String string = text.toString();
        int nextIndexOf = 0;
        for (String mentionUsername : mentionList) {
            // Searching from the end of the previous mention makes repeated names map to
            // successive occurrences.
            int index = string.indexOf(mentionUsername, nextIndexOf);
            // Example after setDelimiters("#","#"): "#movie#" is still displayed as "#movie#", and
            // the callback gets "movie".
            SpannableString span = CallbackSpan.createSpan(mentionColor,
                    mentionUsername, mentionUsername.replace(prefix, "").replace(suffix,""), getCallback());
            // The span string has the same length as the mention, so deleting and then inserting
            // keeps every later offset in place.
            builder = builder.delete(index, index + span.length());
            builder.insert(index, span);
            nextIndexOf = index + span.length();
        }
        setText(builder);
        // LinkMovementMethod routes touches to the ClickableSpans; without it, taps on the
        // mentions are not dispatched.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static int getBlueColor(Context cxt) {
        return ContextCompat.getColor(cxt, R.color.common_blue);
    }

    /**
     * Returns this for chaining; -1, the initial value, selects CallbackSpan's default blue.
     */
    public TagReplyTextView setMentionColor(int color) {
        mentionColor = color;
        return this;
    }

    public void setDelimiters(String prefix, String suffix) {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return;
        }
        this.prefix = prefix;
        this.suffix = suffix;
        // prefix and suffix go into the regex unescaped, and .+? takes the shortest run between
        // them: "#a# and #b#" yields "#a#" and "#b#". Empty arguments leave all three fields
        // unchanged.
        this.pattern = "(" + prefix + ".+?" + suffix + ")";
    }
}
