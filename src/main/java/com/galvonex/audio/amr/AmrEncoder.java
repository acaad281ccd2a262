package com.galvonex.audio.amr;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Turns a voice recording (16-bit mono PCM at 8 kHz, raw or in a WAV file) into an AMR-NB file
 * with the platform encoder, on its own thread.
 */
public class AmrEncoder {
    static final String MIME = MediaFormat.MIMETYPE_AUDIO_AMR_NB;
    static final int SAMPLE_RATE = 8000;
    static final int BIT_RATE = 12200;
    static final byte[] AMR_HEADER = {'#', '!', 'A', 'M', 'R', '\n'};
    static final int WAV_HEADER = 44;

    private final File source;
    private final String target;
    private final EncodeCallbacks.Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int bufferSize = 2048;

    public AmrEncoder(File source, String target, EncodeCallbacks.Listener listener) {
        this.source = source;
        this.target = target;
        this.listener = listener;
    }

    /** Bytes of PCM read at a time. */
    public void setBufferSize(int bufferSize) {
        if (bufferSize > 0) {
            this.bufferSize = bufferSize;
        }
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int flag = encode() ? 0 : -1;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onEncodeResult(flag);
                        }
                    }
                });
            }
        }, "AmrEncoder").start();
    }

    boolean encode() {
        MediaCodec codec = null;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] head = new byte[4];
            int read = in.read(head);
            boolean wav = read == 4 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F';
            byte[] pending = wav ? new byte[0] : (read > 0 ? java.util.Arrays.copyOf(head, read) : new byte[0]);
            if (wav && in.skip(WAV_HEADER - 4) < WAV_HEADER - 4) {
                return false;
            }
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            out.write(AMR_HEADER);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] buf = new byte[bufferSize];
            boolean inputDone = false;
            long presentationUs = 0;
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        input.clear();
                        int n;
                        if (pending.length > 0) {
                            n = pending.length;
                            input.put(pending);
                            pending = new byte[0];
                        } else {
                            n = in.read(buf, 0, Math.min(buf.length, input.remaining()));
                            if (n > 0) {
                                input.put(buf, 0, n);
                            }
                        }
                        if (n <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, n, presentationUs, 0);
                            presentationUs += n * 1000000L / (SAMPLE_RATE * 2);
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        byte[] frame = new byte[info.size];
                        output.position(info.offset);
                        output.get(frame);
                        out.write(frame);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
        }
    }
}
