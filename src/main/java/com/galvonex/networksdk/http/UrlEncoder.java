/*
 * Percent-encodes text as UTF-8 form data through URLEncoder, so "a b&c" becomes "a+b%26c"; the
 * checked encoding exception is rethrown unchecked.
 */
package com.galvonex.networksdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.BitSet;

/**
 * URL编码工具
 */
public class UrlEncoder {
    /**
     * Bits are set once at class load for ASCII letters, digits, space and the marks - _ . * + %.
     */
    static BitSet safeChars = new BitSet(256);
    static {
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        safeChars.set(' ');
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');
        safeChars.set('+');
        safeChars.set('%');
    }
    
    /**
     * 进行URLEncoder编码
     */
    public static final String encode(String string) {
        try {
            return URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
}
