package com.melvenix.android.recordediter.recorder;

/**
 * What a recording goes through: the encoder that stores it and a listener that sees each buffer.
 */
public final class Pipeline {

    private Pipeline() {
    }

    public interface AmplitudeListener {
        void onSample(Sample sample);
    }

    public static class Stage {
        private final Encoder encoder;
        private final AmplitudeListener listener;

        public Stage(Encoder encoder, AmplitudeListener listener) {
            this.encoder = encoder;
            this.listener = listener;
        }

        public Encoder getEncoder() {
            return encoder;
        }

        void onSample(Sample sample) {
            if (listener != null) {
                listener.onSample(sample);
            }
        }
    }
}
