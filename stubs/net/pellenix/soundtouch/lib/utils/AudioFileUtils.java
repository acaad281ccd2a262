/*
 * Stand-in for the audio file helpers of the SoundTouch library: PCM <-> WAV is done here in Java (16-bit mono
 * 8 kHz, what AMR-NB carries); AMR decoding and encoding need the native AMR-NB codec, which can't be had here,
 * so those steps fail.
 */
package net.pellenix.soundtouch.lib.utils;

import net.pellenix.soundtouch.lib.codec.AmrCodec;
import net.pellenix.soundtouch.lib.codec.encoder.AmrConvertListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioFileUtils {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;
    private static final int WAV_HEADER = 44;

    /** Starts decoding; false when it can't start (no AMR decoder here). */
    public static boolean amrToPcm(String amrFile, String pcmFile, AmrCodec.AmrToPcmListener listener) {
        return false;
    }

    public static boolean pcmToWav(String pcmFile, String wavFile) {
        try (FileInputStream in = new FileInputStream(pcmFile); OutputStream out = new FileOutputStream(wavFile)) {
            long dataLength = in.getChannel().size();
            out.write(wavHeader(dataLength));
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Strips the WAV header into the pcm file, then encodes it (no AMR encoder here: the listener gets -1). */
    public static void wavToAmr(String wavFile, String pcmTempFile, String amrFile, AmrConvertListener listener) {
        try (InputStream in = new FileInputStream(wavFile); OutputStream out = new FileOutputStream(pcmTempFile)) {
            if (in.skip(WAV_HEADER) != WAV_HEADER) {
                listener.onEncodeFinished(-1);
                return;
            }
            copy(in, out);
        } catch (IOException e) {
            listener.onEncodeFinished(-1);
            return;
        }
        listener.onEncodeFinished(-1);
    }

    private static byte[] wavHeader(long dataLength) {
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (dataLength + 36)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) CHANNELS)
                .putInt(SAMPLE_RATE).putInt(byteRate).putShort((short) (CHANNELS * BITS / 8)).putShort((short) BITS);
        header.put("data".getBytes()).putInt((int) dataLength);
        return header.array();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
