package com.melvenix.android.recordediter.recorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes recorded PCM into a file of some container; the recorder appends raw samples after
 * headerSize() bytes and has the header rewritten whenever it stops.
 */
public abstract class Encoder {

    protected final RecorderConfig.Format format;

    protected Encoder(RecorderConfig.Format format) {
        this.format = format;
    }

    public RecorderConfig.Format getFormat() {
        return format;
    }

    public abstract int headerSize();

    /** Writes the header at the start of file for dataLength bytes of samples. */
    public abstract void writeHeader(RandomAccessFile file, long dataLength) throws IOException;

    /** A RIFF/WAVE file with one PCM data chunk. */
    public static class WavEncoder extends Encoder {

        public WavEncoder(RecorderConfig.Format format) {
            super(format);
        }

        @Override
        public int headerSize() {
            return 44;
        }

        @Override
        public void writeHeader(RandomAccessFile file, long dataLength) throws IOException {
            file.seek(0);
            file.write(header(format, dataLength));
        }

        public static byte[] header(RecorderConfig.Format f, long dataLength) {
            byte[] h = new byte[44];
            ascii(h, 0, "RIFF");
            le(h, 4, (int) (36 + dataLength), 4);
            ascii(h, 8, "WAVE");
            ascii(h, 12, "fmt ");
            le(h, 16, 16, 4);
            le(h, 20, 1, 2);
            le(h, 22, f.channels, 2);
            le(h, 24, f.sampleRate, 4);
            le(h, 28, f.byteRate(), 4);
            le(h, 32, f.channels * f.bytesPerSample, 2);
            le(h, 34, f.bitsPerSample, 2);
            ascii(h, 36, "data");
            le(h, 40, (int) dataLength, 4);
            return h;
        }

        private static void ascii(byte[] b, int at, String s) {
            for (int i = 0; i < s.length(); i++) {
                b[at + i] = (byte) s.charAt(i);
            }
        }

        private static void le(byte[] b, int at, int v, int n) {
            for (int i = 0; i < n; i++) {
                b[at + i] = (byte) (v >> (8 * i));
            }
        }
    }
}
