package com.dornemex.xuntong.lightapp.runtime.sa.common.io;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as text (bundled JSON such as the emoticon packages).
 */
public class StreamReader {
    /** The context of the app whose files are read. */
    public StreamReader(Context context) {
    }

    /** The stream's text in the given encoding; the stream is read to its end but not closed. */
    public String read(InputStream in, String encoding) throws IOException {
        return IOUtils.toString(in, encoding);
    }
}
