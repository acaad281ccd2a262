package com.melvenix.android.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable piece of text in the given colour (underlined unless asked otherwise); a click
 * reports the span's text.
 */
public class LinkSpan extends ClickableSpan {

    public interface OnLinkClickListener {
        void onClick(String text);
    }

    private final String text;
    private final int color;
    private final OnLinkClickListener listener;
    private final boolean underline;

    public LinkSpan(String text, int color, OnLinkClickListener listener) {
        this(text, color, listener, true);
    }

    public LinkSpan(String text, int color, OnLinkClickListener listener, boolean underline) {
        this.text = text;
        this.color = color;
        this.listener = listener;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
