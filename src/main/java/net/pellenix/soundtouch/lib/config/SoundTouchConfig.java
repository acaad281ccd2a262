/*
 * Holds the string settings for one voice-change job and turns them into checked numbers when
 * read. create() starts every change at "0", and the chained setters each return the same
 * instance. The getters parse at read time, so a string that will not parse or is out of range
 * falls back to a fixed value instead of throwing.
 */
package net.pellenix.soundtouch.lib.config;

import android.text.TextUtils;

import java.io.File;

public class SoundTouchConfig {

    /**
     * Only the constructor assigns this, so getType always returns 7, which ConverterFactory maps
     * to PcmToAmrConverter.
     */
    private int type;    // converter type, 7 by default
    private String tempoChange;
    private String pitchSemiTones;
    private String rateChange;
    private String originalFilePath;

    private SoundTouchConfig() {
        type = 7;
        tempoChange = "0";
        pitchSemiTones = "0";
        rateChange = "0";
    }

    public static SoundTouchConfig create() {
        return new SoundTouchConfig();
    }

    public SoundTouchConfig setTempoChange(String tempoChange) {
        this.tempoChange = tempoChange;
        return this;
    }

    public SoundTouchConfig setPitchSemiTones(String pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
        return this;
    }

    public SoundTouchConfig setRateChange(String rateChange) {
        this.rateChange = rateChange;
        return this;
    }

    public SoundTouchConfig setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Yields null when the path was never set, is empty, or names nothing that exists, so callers
     * must check for null.
     */
    public File getOriginalFile() {
        if (!TextUtils.isEmpty(originalFilePath)) {
            File file = new File(originalFilePath);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Accepts -50 to 100 inclusive; for example "-20.5" returns -20.5, while "150" and "abc" both
     * return 0.
     */
    public float getTempoChange() {
        try {
            float data = Float.parseFloat(tempoChange);
            if (data < -50 || data > 100) {
                data = 0;
            }
            return data;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only values from -12 to 12 inclusive pass through as parsed.
     */
    public float getPitchSemiTones() {
        try {
            float data = Float.parseFloat(pitchSemiTones);
            if (data < -12 || data > 12) {
                data = 1.0f;
            }
            return data;
        } catch (NumberFormatException e) {
            return 1.0f;
        }
    }

    /**
     * Uses the same bounds and the same fallback of 0 as getTempoChange.
     */
    public float getRateChange() {
        try {
            float data = Float.parseFloat(rateChange);
            if (data < -50 || data > 100) {
                data = 0;
            }
            return data;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "SoundTouchConfig{" +
                "tempoChange='" + tempoChange + '\'' +
                ", pitchSemiTones='" + pitchSemiTones + '\'' +
                ", rateChange='" + rateChange + '\'' +
                ", originalFilePath='" + originalFilePath + '\'' +
                '}';
    }
}
