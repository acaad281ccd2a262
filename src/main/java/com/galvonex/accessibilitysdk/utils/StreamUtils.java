package com.galvonex.accessibilitysdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole stream as UTF-8 text (closing it); null when it can not be read.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static String readStream(InputStream in) {
        if (in == null) {
            return null;
        }
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readString(InputStream in) {
        return readStream(in);
    }
}
