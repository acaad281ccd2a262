package com.melvenix.android.recordediter.recorder;

import android.media.AudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Records the microphone into output, across pauses: startRecording begins a new file, stop
 * pauses (the file is then complete and is copied to snapshot for listening), resume appends to
 * whatever output holds at that moment (it may have been trimmed meanwhile), finish ends the
 * recorder, keeping or deleting the files. Calls after finish throw IllegalStateException.
 */
public class Recorder {

    private final Pipeline.Stage stage;
    private final File output;
    private final File snapshot;
    private volatile boolean running;
    private boolean finished;
    private Thread thread;

    public Recorder(Pipeline.Stage stage, File output, File snapshot) {
        this.stage = stage;
        this.output = output;
        this.snapshot = snapshot;
    }

    public synchronized void startRecording() {
        checkOpen();
        File dir = output.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        output.delete();
        begin();
    }

    public synchronized void resume() {
        checkOpen();
        if (!running) {
            begin();
        }
    }

    /** Pauses; output then holds a complete file, copied to snapshot. */
    public synchronized void stop() {
        checkOpen();
        halt();
        copy(output, snapshot);
    }

    public synchronized void finish(boolean keep) {
        checkOpen();
        halt();
        finished = true;
        if (!keep) {
            output.delete();
            if (snapshot != null) {
                snapshot.delete();
            }
        }
    }

    public boolean isRecording() {
        return running;
    }

    private void checkOpen() {
        if (finished) {
            throw new IllegalStateException("recorder already finished");
        }
    }

    private void begin() {
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "Recorder");
        thread.start();
    }

    private void halt() {
        running = false;
        Thread t = thread;
        thread = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        Encoder encoder = stage.getEncoder();
        RecorderConfig.Format f = encoder.getFormat();
        AudioRecord audio = null;
        RandomAccessFile file = null;
        long data = -1;
        try {
            file = new RandomAccessFile(output, "rw");
            data = Math.max(0, file.length() - encoder.headerSize());
            encoder.writeHeader(file, data);
            file.seek(encoder.headerSize() + data);
            int min = AudioRecord.getMinBufferSize(f.sampleRate, f.channelConfig(), f.audioFormat());
            int size = Math.max(min, f.byteRate() / 10);
            audio = new AudioRecord(f.audioSource(), f.sampleRate, f.channelConfig(), f.audioFormat(), size);
            audio.startRecording();
            short[] buf = new short[size / 2];
            byte[] bytes = new byte[buf.length * 2];
            while (running) {
                int n = audio.read(buf, 0, buf.length);
                if (n <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                for (int i = 0; i < n; i++) {
                    bytes[2 * i] = (byte) buf[i];
                    bytes[2 * i + 1] = (byte) (buf[i] >> 8);
                }
                file.write(bytes, 0, n * 2);
                data += n * 2;
                stage.onSample(new Sample(buf.clone(), n));
            }
            encoder.writeHeader(file, data);
        } catch (Exception e) {
            e.printStackTrace();
            // The samples written before the failure stay counted in the header, as on a stop.
            if (data >= 0) {
                try {
                    encoder.writeHeader(file, data);
                } catch (IOException ignored) {
                }
            }
        } finally {
            running = false;
            if (audio != null) {
                try {
                    audio.stop();
                } catch (IllegalStateException ignored) {
                }
                audio.release();
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(File from, File to) {
        if (to == null || !from.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
