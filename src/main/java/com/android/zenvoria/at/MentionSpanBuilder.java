package com.android.zenvoria.at;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.android.zenvoria.model.UserProfile;

public class MentionSpanBuilder {

    /**
     * Only static helpers, so no instances.
     */
    private MentionSpanBuilder() { }

    /**
     * Highlights every occurrence of the mention in the text and makes it clickable
     * @param text origin text
     * @param mentionUsername mention text
     * @param userId user attached to the mention
     * @return spanned mention text
     */
    public static SpannableString createSpannable(String text, String mentionUsername,
                                                  UserProfile userId,
                                                  MentionSpan.OnMentionClickListener listener) {
        SpannableString spanString = new SpannableString(text);
        int nextIndexOf = 0;
        // Each occurrence gets a color span and a MentionSpan. The search resumes after the match,
        // so "@a" in "@a @a" covers 0–2 and then 3–5. nextIndexOf is never -1, so the loop ends
        // only through the break.
        do {
            int index = text.indexOf(mentionUsername, nextIndexOf);
            if (index == -1) {
                break;
            }
            nextIndexOf = index + mentionUsername.length();
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#02A9FF")), index, nextIndexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new MentionSpan(userId, listener), index, nextIndexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } while (nextIndexOf != -1);
        return spanString;
    }
}
