package com.melvenix.android.recordediter.recorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * How the recorder reads the microphone.
 */
public final class RecorderConfig {

    private RecorderConfig() {
    }

    /** PCM layout: channel count, bytes and bits per sample, samples per second. */
    public static final class Format {
        public final int channels;
        public final int bytesPerSample;
        public final int bitsPerSample;
        public final int sampleRate;

        public Format(int channels, int bytesPerSample, int bitsPerSample, int sampleRate) {
            this.channels = channels;
            this.bytesPerSample = bytesPerSample;
            this.bitsPerSample = bitsPerSample;
            this.sampleRate = sampleRate;
        }

        public int audioSource() {
            return MediaRecorder.AudioSource.MIC;
        }

        public int channelConfig() {
            return channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        }

        public int audioFormat() {
            return bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        }

        /** Bytes of one second of audio. */
        public int byteRate() {
            return sampleRate * channels * bytesPerSample;
        }
    }
}
