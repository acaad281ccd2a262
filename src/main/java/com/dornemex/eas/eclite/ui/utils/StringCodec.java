package com.dornemex.eas.eclite.ui.utils;

/**
 * Bytes as text for a URL parameter: Base64 without line breaks (see Base64Util).
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String encode(byte[] bytes) {
        return Base64Util.encode(bytes);
    }
}
