package com.melvenix.android.recordediter.ringdroid;

import com.melvenix.android.recordediter.recorder.Encoder;
import com.melvenix.android.recordediter.recorder.RecorderConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A decoded 16-bit PCM WAV file, seen as frames of SAMPLES_PER_FRAME samples, each with a gain
 * (its mean loudness) for drawing; a run of frames can be written out as a new WAV file.
 */
public class SoundFile {

    public static final int SAMPLES_PER_FRAME = 1024;

    public interface ProgressListener {
        /** @return false to stop loading */
        boolean reportProgress(double fractionComplete);
    }

    private int sampleRate;
    private int channels;
    private short[] samples; // interleaved
    private int[] frameGains;

    private SoundFile() {
    }

    /** Reads a WAV file; null when it is not 16-bit PCM WAV. */
    public static SoundFile load(String path, ProgressListener listener) throws IOException {
        byte[] all = readAll(new File(path));
        ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        if (all.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            return null;
        }
        SoundFile sf = new SoundFile();
        int bits = 0;
        int pos = 12;
        while (pos + 8 <= all.length) {
            int id = b.getInt(pos);
            int size = b.getInt(pos + 4);
            int body = pos + 8;
            if (id == 0x20746d66) { // "fmt "
                sf.channels = b.getShort(body + 2);
                sf.sampleRate = b.getInt(body + 4);
                bits = b.getShort(body + 14);
            } else if (id == 0x61746164) { // "data"
                if (bits != 16 || sf.channels <= 0) {
                    return null;
                }
                int len = Math.max(0, Math.min(size, all.length - body)) / 2;
                sf.samples = new short[len];
                b.position(body);
                b.asShortBuffer().get(sf.samples, 0, len);
                if (listener != null) {
                    listener.reportProgress(1.0);
                }
                sf.computeGains();
                return sf;
            }
            pos = body + size + (size & 1);
        }
        return null;
    }

    private void computeGains() {
        int perFrame = SAMPLES_PER_FRAME * channels;
        int frames = (samples.length + perFrame - 1) / perFrame;
        frameGains = new int[frames];
        for (int f = 0; f < frames; f++) {
            long sum = 0;
            int start = f * perFrame;
            int end = Math.min(samples.length, start + perFrame);
            for (int i = start; i < end; i++) {
                sum += Math.abs((int) samples[i]);
            }
            // Mean loudness scaled to 0..255, as the waveform draws it.
            frameGains[f] = end > start ? (int) Math.sqrt((sum / (end - start)) * 2) : 0;
        }
    }

    public String getFormatName() {
        return "WAV";
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitrateKbps() {
        return sampleRate * channels * 16 / 1000;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumSamples() {
        return channels > 0 ? samples.length / channels : 0;
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public ShortBuffer getSamples() {
        return ShortBuffer.wrap(samples).asReadOnlyBuffer();
    }

    /** Writes numFrames frames from startFrame as a WAV file (over outFile). */
    public void saveSegment(File outFile, int startFrame, int numFrames) throws IOException {
        int perFrame = SAMPLES_PER_FRAME * channels;
        int from = Math.max(0, Math.min(samples.length, startFrame * perFrame));
        int to = Math.max(from, Math.min(samples.length, (startFrame + numFrames) * perFrame));
        ByteBuffer data = ByteBuffer.allocate((to - from) * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.asShortBuffer().put(samples, from, to - from);
        RecorderConfig.Format f = new RecorderConfig.Format(channels, 2, 16, sampleRate);
        try (OutputStream out = new FileOutputStream(outFile)) {
            out.write(Encoder.WavEncoder.header(f, data.capacity()));
            out.write(data.array());
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return off == buf.length ? buf : java.util.Arrays.copyOf(buf, off);
        }
    }
}
