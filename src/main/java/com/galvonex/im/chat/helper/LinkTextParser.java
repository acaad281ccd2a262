/*
 * Finds link markers of the form [h... text="..." url="..."] and replaces each with its text
 * attribute, optionally attaching a clickable LinkSpan that carries the url. Both methods scan the
 * unchanged source with the shared linkPattern while editing a separate builder, tracking how much
 * earlier replacements have shortened it.
 */
package com.galvonex.im.chat.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.view.LinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 链接文本（cMark）解析工具
 */
public class LinkTextParser {
    public LinkTextParser() {
    }

    /**
     * Expects builder to hold the same text as spannable, since match positions found in spannable
     * are applied to builder; returns true if at least one marker was replaced.
     */
    public static boolean applyLinkSpans(Context context, SpannableStringBuilder builder, SpannableString spannable, int colorResId, LinkSpan.OnLinkClickListener listener) {
        Matcher matcher = linkPattern.matcher(spannable);
        context.getResources().getDimensionPixelSize(R.dimen.common_font_fs2);
        int offset = 0;
        boolean hasCMark = false;
        while (matcher.find()) {
            if (matcher.group() == null || matcher.group(1) == null || matcher.group(2) == null) {
                continue;
            }
            if (listener != null) {
                LinkSpan meLinkSpan = new LinkSpan(matcher.group(2), context.getResources().getColor(colorResId), listener, false);
                // The span is placed over the whole marker before the marker is replaced by its
                // text.
                builder.setSpan(meLinkSpan, matcher.start() - offset, matcher.end() - offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.replace(matcher.start() - offset, matcher.end() - offset, matcher.group(1));
            hasCMark = true;
            // Each replacement shortens the builder by the match length minus the text length; for
            // [h text="ab" url="x"] that is 21 minus 2, so later positions shift 19 to the left.
            offset += matcher.group() != null ? matcher.group().length() - matcher.group(1).length()
                    : 0;
        }
        return hasCMark;
    }

    public static String stripLinkMarkup(String rawMarkup) {
        if (TextUtils.isEmpty(rawMarkup)) {
            // Null or empty input gives null, not an empty string.
            return null;
        }
        int offset = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(rawMarkup);
        Matcher matcher = linkPattern.matcher(rawMarkup);
        while (matcher.find()) {
            if (matcher.group() == null || matcher.group(1) == null || matcher.group(2) == null) {
                continue;
            }
            builder.replace(matcher.start() - offset, matcher.end() - offset, matcher.group(1));
            offset += matcher.group() != null ? matcher.group().length() - matcher.group(1).length()
                    : 0;
        }
        return builder.toString();
    }

    public final static Pattern linkPattern;

    static {
        // Group 1 is the text attribute, limited to characters outside the excluded punctuation
        // set, and group 2 is the url attribute.
        linkPattern = Pattern.compile("\\[h.*?text=\"([^\"`~!#$%\\^&\\*\\(\\)\\+\\=|{}':;',\\[\\]\\.<>/\\?~!#\uffe5%\u2026\u2026&\\*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]*?)\" url=\"(.*?)\".*?\\]");
    }
}
