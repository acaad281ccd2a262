/*
 * Reads character streams fully into memory: readStream wraps a byte stream in a reader and drains
 * it through copy into a StringWriter.
 */
package com.galvonex.logsdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IoUtils {

    /**
     * Help function for copying
     *
     * @param in
     *            Reader
     * @param out
     *            Writer
     * @param bufferSize
     * @throws IOException
     */
    public static final void copy(Reader in, Writer out, int bufferSize)
            throws IOException {

        // bufferSize must be positive. The loop runs until read returns -1 and writes only the i
        // chars actually read each time. It neither flushes nor closes either side.
        char[] buf = new char[bufferSize];
        int i = 0;
        for (;;) {
            i = in.read(buf);
            if (i == -1) {
                break;
            }
            out.write(buf, 0, i);
        }
    }

    /**
     * 读流转字符串
     *
     * @param in
     *            InputStream
     * @return 字符串
     * @throws IOException
     */
    public static final String readStream(InputStream in) throws IOException {

        StringWriter sw = null;
        try {
            // available() serves only as a hint for the writer's initial capacity, and zero or
            // less falls back to 16. The reader uses the platform default charset, and the input
            // stream stays open for the caller to close.
            int available = in.available();
            sw = new StringWriter(available > 0 ? available : 16);
            copy(new InputStreamReader(in), sw, 1024);
            return sw.toString();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
