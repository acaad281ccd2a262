/*
 * Static stream helpers that copy bytes or chars through a buffer until end of input, read a whole
 * stream into a string or byte array, write a string's encoded bytes, and close resources while
 * discarding any IOException. None of the copy or read methods close the streams they are given.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.io.output.StringBuilderWriter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IoUtils {
    public static final char DIR_SEPARATOR = File.separatorChar;
    /**
     * Set once in the static block to whatever PrintWriter.println writes, which is the platform
     * line separator.
     */
    public static final String LINE_SEPARATOR;

    /**
     * Reads into buf until read returns -1 and writes each chunk as it arrives, so the buffer
     * length sets the chunk size. The total is a long, so counts beyond Integer.MAX_VALUE chars
     * are still correct.
     */
    public static long copyChars(Reader input, Writer output, char[] buf) throws IOException {
        long count = 0L;

        int read;
        while (-1 != (read = input.read(buf))) {
            output.write(buf, 0, read);
            count += read;
        }

        return count;
    }

    /**
     * Decodes the whole stream with the given charset through copyStreamToWriter into an in-memory
     * builder and returns its text.
     */
    public static String readToString(InputStream in, Charset encoding) throws IOException {
        StringBuilderWriter sw = new StringBuilderWriter();
        copyStreamToWriter(in, sw, encoding);
        return sw.toString();
    }

    public static void copyStreamToWriter(InputStream is, Writer out, Charset encoding) throws IOException {
        InputStreamReader in = new InputStreamReader(is, Charsets.toCharset(encoding));
        copy(in, out);
    }

    public static void writeString(String input, OutputStream out, Charset encoding) throws IOException {
        // A null string writes nothing and does not touch the stream.
        if (input != null) {
            byte[] bytes = input.getBytes(Charsets.toCharset(encoding));
            out.write(bytes);
        }

    }

    /**
     * Byte counterpart of copyChars, with the same read loop and running total.
     */
    public static long copyBytes(InputStream input, OutputStream output, byte[] buf) throws IOException {
        long count = 0L;

        int read;
        while (-1 != (read = input.read(buf))) {
            output.write(buf, 0, read);
            count += read;
        }

        return count;
    }

    /**
     * A null argument is ignored, and any IOException thrown by close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }

    }

    public static void closeQuietly(InputStream input) {
        closeQuietly((Closeable)input);
    }

    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable)output);
    }

    /**
     * Narrows the long count to int. A copy of 3,000,000,000 bytes exceeds Integer.MAX_VALUE and
     * returns -1, even though all the data was copied.
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        return count > Integer.MAX_VALUE ? -1 : (int)count;
    }

    public static int copy(Reader input, Writer output) throws IOException {
        long count = copyLarge(input, output);
        return count > Integer.MAX_VALUE ? -1 : (int)count;
    }

    /**
     * Each call allocates its own 4096-byte buffer.
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        return copyBytes(input, output, buffer);
    }

    public static long copyLarge(Reader input, Writer output) throws IOException {
        char[] buffer = new char[4096];
        return copyChars(input, output, buffer);
    }

    /**
     * Holds the entire stream in memory. The -1 overflow result of copy is not checked here.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    static {
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        // println writes only the separator into the empty buffer, so the buffer's text is exactly
        // LINE_SEPARATOR.
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }
}
