/*
 * Records a short burst of microphone audio at 11025 Hz into a new file named after
 * System.nanoTime() under StoragePaths.recordDir. It writes each sample as a big-endian short
 * through a DataOutputStream. The static recordAmr is synchronized, so only one recording runs at
 * a time, and it blocks its caller until the read loop ends. The loop stops when the main-thread
 * handler clears the shared isRecording flag or after its third read, whichever comes first. The
 * optional callback receives the same result that is returned.
 */
package com.galvonex.utils;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dornemex.eas.eclite.commons.StoragePaths;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AmrRecorder {
    private static boolean isRecording = false;
    private static int count = 0;

    /**
     * Message 0 is posted by recordAmr half a second after it starts, and it ends the read loop by
     * clearing isRecording.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 0){
                isRecording = false;
            }
        }
    };

    public static synchronized boolean recordAmr(AmrRecorder.RecordCallback callback) {
        File recordingFile = new File(StoragePaths.recordDir,
                System.nanoTime() + ".amr");
        BufferedOutputStream bos = null;
        FileOutputStream os = null;
        DataOutputStream dos = null;
        try {
            os = new FileOutputStream(recordingFile);
            bos = new BufferedOutputStream(os);
            dos = new DataOutputStream(bos);
            isRecording = true;
            // Both fields are static and outlive earlier recordings, so each call resets them.
            count = 0;
            mHandler.sendEmptyMessageDelayed(0, 500);

            int bufferSize = AudioRecord.getMinBufferSize(11025, 2, 2);

            AudioRecord recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    11025, 2, 2, bufferSize);

            short[] buffer = new short[bufferSize];
            recordInstance.startRecording();

            while (isRecording) {
                count++;
                // The check runs before the read, so the third pass still reads; at most three
                // buffers are written.
                if(count > 2){
                    isRecording = false;
                }
                int r = recordInstance.read(buffer, 0, bufferSize);
                // A negative read result writes nothing for that pass.
                for (int i = 0; i < r; i++) {
                    dos.writeShort(buffer[i]);
                }
            }

            recordInstance.release();
            os.flush();
            bos.flush();
            dos.flush();

            // Success means at least one byte reached the file; an empty file or any Throwable
            // gives false.
            if (recordingFile.length() > 0) {
                if (callback != null)
                    callback.onRecordFinished(true);
                return true;
            } else {
                if (callback != null)
                    callback.onRecordFinished(false);
            }

        } catch (Throwable x) {
            Log.e("AudioRecord", "Recording Failed");
            if (callback != null)
                callback.onRecordFinished(false);
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public interface RecordCallback {
        void onRecordFinished(boolean succ);
    }
}
