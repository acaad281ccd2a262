/*
 * Records audio from a MediaRecorder into a file and reports the outcome to RecordCallbacks.
 * Callers pick the file with prepareOutputFile and may set a limit with setMaxDurationSeconds,
 * then call startRecording. startRecording starts a Timer whose task posts onTimerTick to the main
 * thread every 100 ms; once the limit is reached the tick calls stopRecording. The synchronized
 * start and stop methods share the recorder, timer and task fields. A stop releases the recorder
 * and sends ON_RECORD_STOP, and any failure sends ON_ERROR.
 */
package com.melvenix.android.bizservice.service;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.bizservice.CallbackDispatcher;
import com.melvenix.android.bizservice.IRecordService;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecordService
        extends
        CallbackDispatcher<IRecordService.RecordCallback, RecordService.UpdateType>
        implements IRecordService {
    //定义类型
    public enum UpdateType {
        ON_ERROR, ON_RECORD_STOP, ON_SUCCESS;
    }

    //单例
    private static volatile RecordService instance;

    private MediaRecorder mediaRecorder;
    /**
     * The limit in whole seconds; setMaxDurationSeconds keeps it within 1 to 3600.
     */
    private int maxDurationSeconds = 60;

    private TimerTask pollTask = null;
    private Timer timer = null;
    /**
     * Counts timer ticks of 100 ms, so 10 ticks make one second.
     */
    private long elapsedTicks = 0;
    private File outPutFile;
    public boolean recording = false;
    private long startTime = 0l;
    /**
     * Moves each timer tick off the Timer thread onto the main looper.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message paramAnonymousMessage) {
            super.handleMessage(paramAnonymousMessage);
        }
    };

    public static RecordService getInstance() {
        RecordService localRecordService = instance;
        if (localRecordService == null) {
            synchronized (RecordService.class) {
                localRecordService = instance;
                if (localRecordService == null)
                    instance = localRecordService = new RecordService();
            }
        }
        return localRecordService;
    }

    /**
     * Runs on the main thread. Posted ticks can arrive after a stop, and the null recorder check
     * makes them no-ops.
     */
    private void onTimerTick() {
        elapsedTicks++;
        // Integer division: 599 ticks give 59 seconds and 600 ticks give 60, so with the default
        // limit the stop happens on tick 600.
        final int elapsedSeconds = (int) (elapsedTicks / 10);

        try {
            int[] arrayOfInt = new int[]{1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5, 5,
                    5, 6, 6, 6, 6, 6};

            if (mediaRecorder == null) {
                return;
            }

            int maxAmplitude = mediaRecorder.getMaxAmplitude();

            if (maxAmplitude > 8192) {
                maxAmplitude = 8192;
            }

            int realIndex = (arrayOfInt.length * maxAmplitude) / 8192;
            if (realIndex == arrayOfInt.length) {
                realIndex = arrayOfInt.length - 1;
            }
            if (elapsedSeconds >= (this.maxDurationSeconds)) {
                stopRecording(true, System.currentTimeMillis());
            }
        } catch (Exception localIllegalStateException) {
            stopRecording(false, System.currentTimeMillis());
            localIllegalStateException.printStackTrace();
        }
    }

    /**
     * prepareOutputFile must be called first, because the output file is read while the recorder
     * is configured.
     */
    public synchronized void startRecording(long currentTime) {
        startTime = currentTime;
        elapsedTicks = 0l;
        recording = true;
        // Releases any recorder left over from an earlier session before a new one is created.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        try {
            mediaRecorder = new MediaRecorder();
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            notifyClients(UpdateType.ON_ERROR, ErrorType.RECORD_ERROR, ContextUtils.getString2(R.string.cannot_start_media_dev_im), true);
            return;
        }
        this.pollTask = new TimerTask() {
            @Override
            public void run() {
                if (mediaRecorder == null) {
                    return;
                }
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        onTimerTick();
                    }
                });
            }
        };
        // The true argument makes the timer a daemon thread, so it does not keep the process
        // alive.
        this.timer = new Timer(true);
        try {
            // MediaRecorder needs these setters in this order (source, format, output file,
            // encoder) before prepare and start.
            this.mediaRecorder.setAudioSource(1);
            this.mediaRecorder.setOutputFormat(4);
            this.mediaRecorder.setOutputFile(this.outPutFile.getAbsolutePath());
            this.mediaRecorder.setAudioEncoder(2);
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            // Polling starts only after start succeeds: the first tick comes after 100 ms, then
            // one every 100 ms.
            this.timer.schedule(this.pollTask, 100L, 100L);

        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            notifyClients(UpdateType.ON_ERROR, ErrorType.PERMISSION_ERROR,
                    ContextUtils.getString2(R.string.record_setting_failed_im), true);
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {

    }

    @Override
    protected void dispatchToClient(RecordCallback recordCallback, UpdateType updateType, Object... objects) {
        switch (updateType) {
            case ON_ERROR:
                recordCallback.onError((ErrorType) objects[0], (String) (objects[1]), (boolean) objects[2]);
                break;
            case ON_RECORD_STOP:
                recordCallback.onRecordStop((String) objects[0], (long) objects[1], (String) objects[2], (long) objects[3], (boolean) objects[4], (int) (objects[5]));
                break;
        }
    }

    /**
     * The task and timer are cancelled first so that no further tick can call back in during
     * teardown.
     */
    public synchronized void stopRecording(boolean completed, long stopTime) {
        recording = false;
        if (this.pollTask != null) {
            this.pollTask.cancel();
            this.pollTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        // Reached, for example, on a second stop after the first one has already released the
        // recorder.
        if (this.mediaRecorder == null) {
            notifyClients(UpdateType.ON_ERROR, ErrorType.OTHER_ERROR, ContextUtils.getString2(R.string.not_init_frist_use_record), completed);
            return;
        }
        this.mediaRecorder.reset();
        this.mediaRecorder.release();
        this.mediaRecorder = null;

        // The length is in whole seconds: a stop 2999 ms after the start reports 2. The "amr"
        // suffix matches the extension given by prepareOutputFile.
        notifyClients(UpdateType.ON_RECORD_STOP, outPutFile.getPath(), (stopTime - startTime) / 1000, "amr", outPutFile.length(), completed, maxDurationSeconds);
    }

    /**
     * A null or empty voiceId gives a file name based on System.nanoTime; otherwise the id becomes
     * the file name.
     */
    public File prepareOutputFile(String voiceId) {
        if (TextUtils.isEmpty(voiceId)) {
            this.outPutFile = new File(CommonConstants.VOICE_DIR, System.nanoTime() + ".amr");
        } else {
            this.outPutFile = new File(CommonConstants.VOICE_DIR, voiceId + ".amr");
        }
        return this.outPutFile;
    }

    /**
     * 设置录音时间
     *
     * @param seconds
     */
    public void setMaxDurationSeconds(int seconds) {
        // Values outside 1 to 3600 are ignored, and the previous limit stays in place.
        if ((seconds <= 0) || (seconds > 3600)) {
            return;
        }
        this.maxDurationSeconds = seconds;
    }
}
