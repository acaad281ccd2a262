/* Stand-in for the SoundTouch JNI wrapper (libsoundtouch is a native library that can't be had here): no audio is processed, each call fails with an error text. */
package net.pellenix.soundtouch.lib;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SoundTouch {
    private static final String TAG = "SoundTouch";
    public static String tempDirPath = Environment.getExternalStorageDirectory() + File.separator + "soundtouch";
    public static boolean deleteTempFiles = true;
    private static String errorString = "";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static String getErrorString() {
        return errorString;
    }

    /** The voice change settings (kept; nothing processes them here). */
    private float tempoChange;
    private float pitchSemiTones;
    private float rateChange;

    public void setTempoChange(float tempoChange) {
        this.tempoChange = tempoChange;
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    public void setRateChange(float rateChange) {
        this.rateChange = rateChange;
    }

    /** 0 on success; the native engine is not here, so this fails. */
    public int processAudioFile(String inputFile, String outputFile) {
        errorString = "SoundTouch native library not available";
        return -1;
    }
}
