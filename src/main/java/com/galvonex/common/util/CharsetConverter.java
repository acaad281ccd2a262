package com.galvonex.common.util;

import java.io.UnsupportedEncodingException;

/**
 * Re-reads text in another charset: the text's bytes in the source charset, decoded as the
 * target charset (used on scanned codes whose bytes were decoded with the wrong charset).
 */
public class CharsetConverter {

    public String convert(String text, String fromCharset, String toCharset) throws UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        return new String(text.getBytes(fromCharset), toCharset);
    }
}
