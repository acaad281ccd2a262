package com.melvenix.android.recordediter.recorder;

/**
 * One buffer of 16-bit samples read from the microphone.
 */
public class Sample {
    private final short[] data;
    private final int length;

    public Sample(short[] data, int length) {
        this.data = data;
        this.length = length;
    }

    public short[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    /** The loudest sample of the buffer, 0..32768. */
    public double getAmplitude() {
        int max = 0;
        for (int i = 0; i < length; i++) {
            int v = Math.abs((int) data[i]);
            if (v > max) {
                max = v;
            }
        }
        return max;
    }
}
