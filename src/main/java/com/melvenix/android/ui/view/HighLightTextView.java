package com.melvenix.android.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;

/**
 * A text view that can colour every occurrence of a word and turn web addresses into links.
 */
public class HighLightTextView extends TextView {

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text, keeping spans it already has (such as emoji images). Each occurrence of
     * highlight, ignoring case, is drawn in the link colour; with a linkListener, web addresses
     * become links that report their address to it. Null for both shows the text as it is.
     */
    public void setText(CharSequence text, String highlight, LinkSpan.OnLinkClickListener linkListener) {
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(highlight) && linkListener == null) {
            setText(text);
            return;
        }
        SpannableString spannable = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
        int color = getLinkTextColors().getDefaultColor();
        if (!TextUtils.isEmpty(highlight)) {
            String lower = spannable.toString().toLowerCase(Locale.getDefault());
            String word = highlight.toLowerCase(Locale.getDefault());
            int start = lower.indexOf(word);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = lower.indexOf(word, start + word.length());
            }
        }
        if (linkListener != null) {
            Matcher matcher = Patterns.WEB_URL.matcher(spannable);
            while (matcher.find()) {
                spannable.setSpan(new LinkSpan(matcher.group(), color, linkListener), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(spannable);
    }
}
