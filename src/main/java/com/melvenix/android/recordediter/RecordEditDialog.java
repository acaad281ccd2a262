/*
 * Runs a bottom-sheet dialog that records audio to WAV, shows a live amplitude wave, and lets the
 * user replay it, trim it between two markers and send it as an AMR file. The int field state
 * drives everything: setState swaps the visible layouts and buttons, and onClick and onBackPressed
 * branch on it, moving through 0 initial, 1 recording, 2 recording paused, 3/4 listen
 * playing/paused and 6/5 cut playing/paused. Loading and trimming run on worker threads and post
 * their results back through mHandler. Scrolling, fling, playback and marker positions all meet in
 * updateDisplay, which moves mOffset one step toward mOffsetGoal on each call. onCreate must run
 * before any other method, because it finds every view those methods touch.
 */
package com.melvenix.android.recordediter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.recordediter.recorder.RecorderConfig;
import com.melvenix.android.recordediter.recorder.Recorder;
import com.melvenix.android.recordediter.recorder.Pipeline;
import com.melvenix.android.recordediter.recorder.Encoder;
import com.melvenix.android.recordediter.recorder.Sample;
import com.melvenix.android.recordediter.ringdroid.AudioPlayer;
import com.melvenix.android.recordediter.ringdroid.MarkerView;
import com.melvenix.android.recordediter.ringdroid.SoundFile;
import com.melvenix.android.recordediter.ringdroid.WaveformView;
import com.melvenix.android.recordediter.view.WaveView;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.audio.amr.EncodeCallbacks;
import com.galvonex.audio.amr.AmrEncoder;

import java.io.File;

/**
 * Acts as its own click listener, marker listener and waveform listener, so every touch on the
 * trim view ends up changing mOffset, mStartPos or endPos and then calling updateDisplay.
 */
public class RecordEditDialog extends Dialog implements View.OnClickListener,
        MarkerView.MarkerListener, WaveformView.WaveformListener {
    private Context mContext;
    private Button cancelButton, sendButton;
    /**
     * Current UI state, 0 to 6, as listed in setState; it is written only at the end of setState.
     */
    private int state = 0;
    private TextView titleView;
    /**
     * Recording cap in milliseconds; show2 can replace it with a caller value given in seconds.
     */
    private long maxDurationMs = 60 * 1000l;// 单位毫秒
    private WaveView recordWaveView;
    private TextView recordTimeText, recordMaxText, recordHintText;
    private ImageView recordStartButton, recordCutButton;
    private LinearLayout recordResetLayout, recordListenLayout, recordLayout, audioLayout, cutBackLayout, audioResetLayout;
    private WaveformView audioWaveform;
    private float density;
    private int markerLeftInset, markerRightInset, markerTopOffset, markerBottomOffset;
    private MarkerView startMarker;
    private MarkerView endMarker;
    /**
     * Horizontal scroll of the waveform in pixels, the target it eases toward, and the fling speed
     * that updateDisplay decays on each call.
     */
    private int mOffset, mOffsetGoal, mFlingVelocity;
    /**
     * Start marker, end marker and total waveform width, all in waveform pixels; trap keeps marker
     * moves within 0..mMaxPos.
     */
    private int mStartPos, endPos, mMaxPos;
    /**
     * Milliseconds recorded so far, set by the countdown timer ticks and again after a trim; it
     * feeds the time label, the three-second send check and the completion callback.
     */
    private long recordedMs;
    private long touchDownTime;
    private int mWidth;
    private boolean isPlaying;
    private AudioPlayer player;
    private boolean mTouchDragging;
    private boolean mIsMarkerDragging;
    private boolean mStartVisible;
    private boolean mEndVisible;
    private SoundFile soundFile;
    private TextView audioTimeText, cutHintText, audioHintText;
    private ImageView audioPlayButton, audioCutButton;
    private ProgressDialog mProgressDialog;
    private Handler mHandler;
    private Thread loadThread, cutThread;
    private CountDownTimer recordTimer;
    private Recorder recorder;
    private float mTouchStart;
    private int mStartOffset;
    private int mTouchInitialEndPos1;
    private int mTouchInitialStartPos1;
    private String mCaption = "";
    /**
     * Playback stops once the player position in milliseconds reaches this value; playFrom sets it
     * from whichever marker follows the start point.
     */
    private int playEndPos;
    private int playStartPos;
    /**
     * Set as a side effect of getRecordWavFile, which createRecorder calls, so it stays null until
     * a recorder has been created.
     */
    private File recordFile;
    private File tempWavFile, tempPcmFile;
    private File amrFile;
    private RecordCallback callback = null;

    public RecordEditDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
    }

    /**
     * Makes the dialog full width and pinned to the bottom edge, with content-height. Back closes
     * it, but a touch outside does not.
     */
    private void setupWindow() {
        Window win = getWindow();
        if (win != null) {
            View decor = win.getDecorView();
            decor.setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
            win.setWindowAnimations(R.style.dialog_bottom);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Advances the trim view by one animation step. During playback it moves the playhead and aims
     * the scroll goal so the playhead sits mid-screen, pausing once playEndPos is reached. When no
     * finger is down, a fling moves the offset by velocity/30 and then decays the velocity by 80
     * toward zero: a velocity of 500 moves 16 px and drops to 420. Without a fling, the offset
     * closes a tenth of its gap to the goal, or 1 px when the gap is 10 or less.
     */
    private synchronized void updateDisplay() {
        if (isPlaying) {
            int now = player.getCurrentPosition();
            int frames = audioWaveform.millisToPixels(now);
            audioWaveform.setPlayback(frames);
            audioTimeText.setText(formatPlaybackTime(now));
            setOffsetGoalNoUpdate(frames - (mWidth / 2));
            if (now >= playEndPos) {
                pausePlayback();
            }
        }

        if (!mTouchDragging) {
            int offsetDelta;
            if (mFlingVelocity != 0) {
                offsetDelta = mFlingVelocity / 30;
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80;
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80;
                } else {
                    mFlingVelocity = 0;
                }

                mOffset += offsetDelta;
                // Clamps so the view centre never passes the end of the waveform and the offset
                // never goes negative; hitting either bound stops the fling.
                if (mOffset + (mWidth / 2) > mMaxPos) {
                    mOffset = mMaxPos - (mWidth / 2);
                    mFlingVelocity = 0;
                }
                if (mOffset < 0) {
                    mOffset = 0;
                    mFlingVelocity = 0;
                }

                // Keeps the goal equal to the offset, so the easing branch does not pull the view
                // back once the fling ends.
                mOffsetGoal = mOffset;
            } else {
                // Example: goal 255 with offset 200 gives a gap of 55, so this step moves 5 px; a
                // gap of 7 moves just 1 px, so the view always lands exactly on the goal.
                offsetDelta = mOffsetGoal - mOffset;
                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > 0) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }

                mOffset += offsetDelta;
            }
        }

        audioWaveform.setParameters(mStartPos, endPos, mOffset);
        audioWaveform.invalidate();

        startMarker.setContentDescription("start_marker=" + getFrameText(mStartPos));
        endMarker.setContentDescription("end_marker" + getFrameText(endPos));

        // Marker screen x is its waveform pixel minus the scroll and the 30 dp inset. Once a
        // marker scrolls fully off the left edge, it is made transparent and its x is pinned to 0.
        int startX = mStartPos - mOffset - markerLeftInset;
        if (startX + startMarker.getWidth() >= 0) {
            if (!mStartVisible) {
                // Showing the marker again is posted rather than done inline; the flag is set
                // inside the runnable, so repeated calls before it runs each post another one.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        mStartVisible = true;
                        startMarker.setAlpha(1f);
                    }
                }, 0);
            }
        } else {
            if (mStartVisible) {
                startMarker.setAlpha(0f);
                mStartVisible = false;
            }
            startX = 0;
        }

        int endX = endPos - mOffset - endMarker.getWidth() + markerRightInset;
        if (endX + endMarker.getWidth() >= 0) {
            if (!mEndVisible) {
                mHandler.postDelayed(new Runnable() {
                            public void run() {
                                mEndVisible = true;
                                endMarker.setAlpha(1f);
                            }
                        }
                        , 0);
            }
        } else {
            if (mEndVisible) {
                endMarker.setAlpha(0f);
                mEndVisible = false;
            }
            endX = 0;
        }

        // Markers are placed by rebuilding their layout margins on every call; the start marker
        // hangs from the top offset and the end marker sits at the bottom of the waveform's
        // measured height.
        RelativeLayout.LayoutParams startMarkerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        startMarkerLP.setMargins(startX, markerTopOffset, -startMarker.getWidth(), -startMarker.getHeight());
        startMarker.setLayoutParams(startMarkerLP);

        RelativeLayout.LayoutParams endMarkerLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        endMarkerLP.setMargins(endX, audioWaveform.getMeasuredHeight() - endMarker.getHeight() - markerBottomOffset,
                -startMarker.getWidth(), -startMarker.getHeight());
        endMarker.setLayoutParams(endMarkerLP);
    }

    /**
     * The scroll variants also redraw at once through setOffsetGoal. The setOffsetTo variants only
     * change the goal and leave the redraw to a later updateDisplay.
     */
    private void scrollToStartMarker() {
        setOffsetGoal(mStartPos - mWidth / 2);
    }

    private void setOffsetToStartMarker() {
        setOffsetGoalNoUpdate(mStartPos - mWidth / 2);
    }

    private void scrollToEndMarker() {
        setOffsetGoal(endPos - mWidth / 2);
    }

    private void setOffsetToEndMarker() {
        setOffsetGoalNoUpdate(endPos - mWidth / 2);
    }

    /**
     * Formats recordedMs as mm:ss, for example 75000 ms gives "01:15"; minutes are zero-padded
     * only below 10 and never wrap.
     */
    private String getRecordTimeText() {
        long m = recordedMs / 60 / 1000;
        String muite = "" + m;
        if (m < 10) {
            muite = "0" + m;
        }
        long s = (recordedMs % (60 * 1000)) / 1000;
        String second = "" + s;
        if (s < 10) {
            second = "0" + second;
        }
        return muite + ":" + second;
    }

    /**
     * Monotonic milliseconds from System.nanoTime, so the tap-length check in onTouchUp does not
     * depend on the wall clock.
     */
    private long currentTimeMillis() {
        return System.nanoTime() / 1000000;
    }

    /**
     * Same minute and second split as getRecordTimeText, but for any duration and with minute and
     * second unit characters instead of a colon; used in the trim confirmation text.
     */
    private String formatDurationText(long millis) {
        long m = millis / 60 / 1000;
        String muite = "" + m;
        if (m < 10) {
            muite = "0" + m;
        }
        long s = (millis % (60 * 1000)) / 1000;
        String second = "" + s;
        if (s < 10) {
            second = "0" + second;
        }
        return muite + "分" + second + "秒";
    }

    /**
     * The start marker always goes to pixel 0. The end marker goes three seconds before the end,
     * unless init is true or the audio is shorter than three seconds; then it goes to mMaxPos. If
     * mMaxPos is 1000 and three seconds is 150 px, endPos becomes 850.
     */
    private void computeMarkerPositions(boolean init) {
        //开始标记起点
        mStartPos = audioWaveform.secondsToPixels(0);
        //结束标记点放在倒数3秒的地方
        endPos = !init && (mMaxPos - audioWaveform.secondsToPixels(3)) >= 0 ? mMaxPos - audioWaveform.secondsToPixels(3) : mMaxPos;
    }

    /**
     * Each case sets the full set of views for that state. The exception is case 1, which leaves
     * recordLayout, audioLayout, the cancel text and the title as they were, since it is entered
     * from state 0 or 2 where those already show the recorder.
     */
    private void setState(int state) {
        switch (state) {
            case 0://初始状态
                recordLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                cancelButton.setText(R.string.record_cancle);
                titleView.setText(R.string.record_record);
                sendButton.setVisibility(View.GONE);

                recordWaveView.reset();
                recordCutButton.setVisibility(View.GONE);
                recordTimeText.setText(getRecordTimeText());
                recordMaxText.setText(mContext.getString(R.string.record_max, maxDurationMs / 60 / 1000));
                recordStartButton.setImageResource(R.drawable.selector_record_btn_recorded);
                recordResetLayout.setVisibility(View.GONE);
                recordListenLayout.setVisibility(View.GONE);
                recordHintText.setText(R.string.record_start);
                break;
            case 1://录音中
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setTextColor(mContext.getResources().getColor(R.color.fc3));
                sendButton.setEnabled(false);
                recordCutButton.setVisibility(View.VISIBLE);

                recordTimeText.setText(getRecordTimeText());
                recordMaxText.setText(mContext.getString(R.string.record_max, maxDurationMs / 60 / 1000));
                recordStartButton.setImageResource(R.drawable.selector_record_btn_stop);
                recordResetLayout.setVisibility(LinearLayout.VISIBLE);
                recordListenLayout.setVisibility(LinearLayout.VISIBLE);
                recordHintText.setText(R.string.record_pause);
                break;
            case 2://录音暂停
                recordLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.GONE);
                cancelButton.setText(R.string.record_cancle);
                titleView.setText(R.string.record_record);
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setTextColor(mContext.getResources().getColor(R.color.fc1));
                sendButton.setEnabled(true);
                recordCutButton.setVisibility(LinearLayout.VISIBLE);
                recordTimeText.setText(getRecordTimeText());
                recordMaxText.setText(mContext.getString(R.string.record_max, maxDurationMs / 60 / 1000));
                recordStartButton.setImageResource(R.drawable.selector_record_btn_recorded);
                recordResetLayout.setVisibility(LinearLayout.VISIBLE);
                recordListenLayout.setVisibility(LinearLayout.VISIBLE);
                recordHintText.setText(R.string.record_start);
                break;
            case 3://试听播放中
                recordLayout.setVisibility(LinearLayout.GONE);
                audioLayout.setVisibility(LinearLayout.VISIBLE);
                endMarker.setVisibility(LinearLayout.INVISIBLE);
                audioWaveform.setEdit(false);
                cancelButton.setText(R.string.record_back);
                titleView.setText(R.string.record_listen);
                sendButton.setVisibility(LinearLayout.VISIBLE);
                sendButton.setTextColor(mContext.getResources().getColor(R.color.fc1));
                sendButton.setEnabled(true);
                cutHintText.setVisibility(LinearLayout.INVISIBLE);
                audioPlayButton.setImageResource(R.drawable.selector_record_btn_stop);
                audioResetLayout.setVisibility(LinearLayout.VISIBLE);

                audioCutButton.setImageResource(R.drawable.selector_record_btn_tailor);
                cutBackLayout.setVisibility(LinearLayout.GONE);
                audioHintText.setText(R.string.record_audio_pause);
                break;
            case 4://试听暂停
                recordLayout.setVisibility(LinearLayout.GONE);
                audioLayout.setVisibility(LinearLayout.VISIBLE);
                endMarker.setVisibility(LinearLayout.INVISIBLE);
                audioWaveform.setEdit(false);
                cancelButton.setText(R.string.record_back);
                titleView.setText(R.string.record_listen);
                sendButton.setVisibility(LinearLayout.VISIBLE);
                sendButton.setTextColor(mContext.getResources().getColor(R.color.fc1));
                sendButton.setEnabled(true);
                cutHintText.setVisibility(LinearLayout.INVISIBLE);
                audioPlayButton.setImageResource(R.drawable.selector_record_btn_play);
                audioPlayButton.setImageResource(R.drawable.selector_record_btn_play);
                audioResetLayout.setVisibility(LinearLayout.VISIBLE);

                audioCutButton.setImageResource(R.drawable.selector_record_btn_tailor);
                cutBackLayout.setVisibility(LinearLayout.GONE);
                audioHintText.setText(R.string.record_audio_start);
                break;
            case 5://剪辑暂停
                recordLayout.setVisibility(LinearLayout.GONE);
                audioLayout.setVisibility(LinearLayout.VISIBLE);
                endMarker.setVisibility(LinearLayout.VISIBLE);
                audioWaveform.setEdit(true);
                cancelButton.setText(R.string.record_back);
                titleView.setText(R.string.record_cuting);
                sendButton.setVisibility(LinearLayout.GONE);
                cutHintText.setVisibility(LinearLayout.VISIBLE);
                audioPlayButton.setImageResource(R.drawable.selector_record_btn_play);
                audioResetLayout.setVisibility(LinearLayout.GONE);

                audioCutButton.setImageResource(R.drawable.selector_record_btn_tailor_light);
                cutBackLayout.setVisibility(LinearLayout.VISIBLE);
                audioHintText.setText(R.string.record_audio_start);
                break;
            case 6://剪辑播放中
                recordLayout.setVisibility(LinearLayout.GONE);
                audioLayout.setVisibility(LinearLayout.VISIBLE);
                endMarker.setVisibility(LinearLayout.VISIBLE);
                audioWaveform.setEdit(true);
                cancelButton.setText(R.string.record_back);
                titleView.setText(R.string.record_cuting);
                sendButton.setVisibility(LinearLayout.GONE);
                cutHintText.setVisibility(LinearLayout.VISIBLE);
                audioPlayButton.setImageResource(R.drawable.selector_record_btn_stop);
                audioResetLayout.setVisibility(LinearLayout.GONE);

                audioCutButton.setImageResource(R.drawable.selector_record_btn_tailor_light);
                cutBackLayout.setVisibility(LinearLayout.VISIBLE);
                audioHintText.setText(R.string.record_audio_pause);
                break;
        }
        this.state = state;
    }

    /**
     * Toggles playback: if audio is already playing it only pauses. Otherwise it starts at the
     * tapped pixel and stops at the next boundary after it.
     */
    private synchronized void playFrom(int frame) {
        if (isPlaying) {
            pausePlayback();
            return;
        }

        if (player == null) {
            return;
        }

        try {
            playStartPos = audioWaveform.pixelsToMillis(frame);
            // Before the start marker, play up to the start marker. At or after the end marker,
            // play to the end of the file. Between the markers, play up to the end marker.
            if (frame < mStartPos) {
                playEndPos = audioWaveform.pixelsToMillis(mStartPos);
            } else if (frame >= endPos) {
                playEndPos = audioWaveform.pixelsToMillis(mMaxPos);
            } else {
                playEndPos = audioWaveform.pixelsToMillis(endPos);
            }
            // Reaching the end of the file goes through pausePlayback as well, so the state flips
            // back to its paused form either way.
            player.setOnCompletionListener(new AudioPlayer.CompletionListener() {
                @Override
                public void onCompletion() {
                    pausePlayback();
                }
            });
            // isPlaying is set before start and updateDisplay, so the first display pass already
            // tracks the playhead.
            isPlaying = true;
            player.seekTo(playStartPos);
            player.start();
            updateDisplay();

            // Moves cut-paused to cut-playing and listen-paused to listen-playing; other states
            // are left alone.
            if (state == 5) {
                setState(6);
            } else if (state == 4) {
                setState(3);
            }
        } catch (Exception e) {
            ToastUtils.show(mContext, " 播放失败");
            return;
        }
    }

    /**
     * Clamps a pixel position into 0..mMaxPos.
     */
    private int trap(int pos) {
        if (pos < 0) {
            return 0;
        }
        if (pos > mMaxPos) {
            return mMaxPos;
        }
        return pos;
    }

    /**
     * Ignored while a finger is dragging, so a drag keeps full control of the offset. The goal is
     * clamped the same way as the fling in updateDisplay: view centre at most mMaxPos, offset at
     * least 0.
     */
    private void setOffsetGoalNoUpdate(int offset) {
        if (mTouchDragging) {
            return;
        }

        mOffsetGoal = offset;
        if (mOffsetGoal + (mWidth / 2) > mMaxPos) {
            mOffsetGoal = mMaxPos - (mWidth / 2);
        }
        if (mOffsetGoal < 0) {
            mOffsetGoal = 0;
        }
    }

    private void setOffsetGoal(int offset) {
        setOffsetGoalNoUpdate(offset);
        updateDisplay();
    }

    /**
     * Returns an empty string until the waveform has a sound file, so updateDisplay can run before
     * loading finishes.
     */
    private String getFrameText(int pos) {
        if (audioWaveform == null || !audioWaveform.isInitialized()) {
            return "";
        }
        return WaveformView.formatTime(audioWaveform.pixelsToSeconds(pos));
    }

    /**
     * Builds "current/total" in mm:ss. The current time comes from the player in milliseconds, and
     * the total is the full waveform width converted back to milliseconds; 65000 ms of 90000 gives
     * "01:05/01:30".
     */
    private String formatPlaybackTime(int playbackMsec) {
        String mufite = "" + (playbackMsec / 1000 / 60);
        if ((playbackMsec / 1000 / 60) < 10) {
            mufite = "0" + (playbackMsec / 1000 / 60);
        }
        String scend = "" + ((playbackMsec % (60 * 1000)) / 1000);
        if (((playbackMsec % (60 * 1000)) / 1000) < 10) {
            scend = "0" + ((playbackMsec % (60 * 1000)) / 1000);
        }
        String time = mufite + ":" + scend;

        String mufite2 = "" + (audioWaveform.pixelsToMillis(mMaxPos) / 1000 / 60);
        if ((audioWaveform.pixelsToMillis(mMaxPos) / 1000 / 60) < 10) {
            mufite2 = "0" + (audioWaveform.pixelsToMillis(mMaxPos) / 1000 / 60);
        }
        String scend2 = "" + ((audioWaveform.pixelsToMillis(mMaxPos) % (60 * 1000)) / 1000);
        if (((audioWaveform.pixelsToMillis(mMaxPos) % (60 * 1000)) / 1000) < 10) {
            scend2 = "0" + ((audioWaveform.pixelsToMillis(mMaxPos) % (60 * 1000)) / 1000);
        }
        String time2 = mufite2 + ":" + scend2;
        return time + "/" + time2;
    }

    /**
     * Throws away the current take: stops the countdown, finishes the recorder with false and
     * drops it. That makes the next startRecording from state 0 build a fresh recorder.
     * IllegalStateException from finish is ignored, so a reset still completes.
     */
    private void resetRecording() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }

        try {
            if (recorder != null) {
                recorder.finish(false);
                recorder = null;
            }
        } catch (IllegalStateException e) {
        }

        if (recordWaveView != null) {
            recordWaveView.reset();
        }
        recordedMs = 0;
    }

    /**
     * The window closes first, then the player is stopped if active and released, and the recorder
     * is finished without keeping output. The recorder reference is kept.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (player != null) {
            if (player.isPlaying() || player.isPaused()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        try {
            if (recorder != null) {
                recorder.finish(false);
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * 暂停播放
     */
    private synchronized void pausePlayback() {
        // Only a playing player is paused; the display flag and state are updated either way, so
        // this is also called freely when nothing is playing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        audioWaveform.setPlayback(-1);
        isPlaying = false;
        // Moves cut-playing to cut-paused and listen-playing to listen-paused.
        if (state == 6) {
            setState(5);
        } else if (state == 3) {
            setState(4);
        }
    }

    /**
     * Counts down only the remaining allowance, so a resumed take still stops at the cap. With a
     * 60000 ms cap and 20000 ms already recorded, the timer runs 40000 ms; a tick with 35000 ms
     * left sets recordedMs to 25000.
     */
    private void startRecordTimer() {
        recordTimer = new CountDownTimer(maxDurationMs - recordedMs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                recordedMs = maxDurationMs - millisUntilFinished;
                recordTimeText.setText(getRecordTimeText());
            }

            @Override
            public void onFinish() {
                // Pins the total to the cap, shows a toast and pauses through stopRecording, which
                // moves the UI to state 2.
                recordedMs = maxDurationMs;
                ToastUtils.show(mContext, "录制时间到达上限");
                stopRecording();
            }
        };
        recordTimer.start();
    }

    /**
     * Wires each captured sample's amplitude into the live wave view. The two file getters also
     * set recordFile and tempWavFile, which loading, trimming and sending read later.
     */
    private Recorder createRecorder() {
        return new Recorder(new Pipeline.Stage(createRecorderConfig(), new Pipeline.AmplitudeListener() {
            @Override
            public void onSample(Sample sample) {
                if (recordWaveView != null) {
                    int amplitude = (int) sample.getAmplitude();
                    recordWaveView.addAmplitude(amplitude);
                }
            }
        }), getRecordWavFile(), getTempWavFile());
    }

    private Encoder createRecorderConfig() {
        return new Encoder.WavEncoder(new RecorderConfig.Format(1, 2, 16, 16000));
    }

    /**
     * Saves the touch x, the offset at touch-down and the time, and stops any fling; onTouchMove
     * and onTouchUp measure from these values.
     */
    @Override
    public void onTouchDown(float mDownMotionY) {
        mTouchDragging = true;
        mTouchStart = mDownMotionY;
        mStartOffset = mOffset;
        mFlingVelocity = 0;
        touchDownTime = currentTimeMillis();
    }

    @Override
    public void onTouchMove(float x) {
        // Dragging left scrolls forward. Touching down at x 300 with offset 100, then moving to x
        // 250, gives offset 150, clamped by trap.
        mOffset = trap((int) (mStartOffset + (mTouchStart - x)));
        updateDisplay();
    }

    @Override
    public void onTouchUp() {
        // Syncs the goal to where the drag left the view, so easing does not snap it back.
        mTouchDragging = false;
        mOffsetGoal = mOffset;

        // 点击播放或者暂停
        long elapsedMSec = currentTimeMillis() - touchDownTime;
        // A touch shorter than 300 ms counts as a tap at waveform pixel touch x plus offset. While
        // playing, it seeks if that point is inside the current play range and pauses otherwise.
        // While paused, it starts playback from that point.
        if (elapsedMSec < 300) {
            if (isPlaying) {
                int seekMsec = audioWaveform.pixelsToMillis(
                        (int) (mTouchStart + mOffset));
                if (seekMsec >= playStartPos &&
                        seekMsec < playEndPos) {
                    player.seekTo(seekMsec);
                } else {
                    pausePlayback();
                }
            } else {
                playFrom((int) (mTouchStart + mOffset));
            }
        }
    }

    @Override
    public void onLayoutChanged() {
        mWidth = audioWaveform.getMeasuredWidth();
        if (mOffsetGoal != mOffset && !mIsMarkerDragging)
            updateDisplay();
        else if (isPlaying) {
            updateDisplay();
        } else if (mFlingVelocity != 0) {
            updateDisplay();
        }
    }

    @Override
    public void onFling(float vx) {
        mTouchDragging = false;
        mOffsetGoal = mOffset;
        // The sign is flipped because a rightward fling should move the view back toward the
        // start, reducing mOffset.
        mFlingVelocity = (int) (-vx);
        updateDisplay();
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMarkerTap(MarkerView marker) {
        // Tapping a marker centres the view on it.
        mTouchDragging = false;
        if (marker == startMarker) {
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
    }

    @Override
    public void onMarkerDragStart(MarkerView marker, float x) {
        // Saves the drag origin and both marker positions; onMarkerDrag measures every later move
        // from these, not from the previous event.
        mTouchDragging = true;
        mTouchStart = x;
        mTouchInitialStartPos1 = mStartPos;
        mTouchInitialEndPos1 = endPos;
    }

    /**
     * Step-wise move of a marker by xOffset pixels. Moving the start marker shifts both markers,
     * so the selected span keeps its length until trap clips it at an edge. Moving the end marker
     * moves only it, unless both markers coincide; then they move together.
     */
    @Override
    public void onMarkerMove(MarkerView marker, int xOffset) {
        mIsMarkerDragging = true;
        if (marker == startMarker) {
            int saveStart = mStartPos;
            mStartPos = trap(mStartPos - xOffset);
            endPos = trap(endPos - (saveStart - mStartPos));
            scrollToStartMarker();
        }

        if (marker == endMarker) {
            if (endPos == mStartPos) {
                mStartPos = trap(mStartPos - xOffset);
                endPos = mStartPos;
            } else {
                endPos = trap(endPos - xOffset);
            }

            scrollToEndMarker();
        }

        updateDisplay();
    }

    /**
     * Takes the cap in seconds and accepts it only in the range 1 to 5400 (90 minutes); otherwise
     * the 60 s default or an earlier value stays. show2(120) sets the cap to 120000 ms.
     */
    public void show2(long maxDurationMs) {
        if (maxDurationMs > 0 && maxDurationMs <= 90 * 60) {
            this.maxDurationMs = maxDurationMs * 1000;
        }
        show();
    }

    /**
     * Sets the scroll goal to centre the released marker. A redraw is then posted 100 ms later,
     * because the goal-setting call itself does not redraw.
     */
    @Override
    public void onMarkerDragEnd(MarkerView marker) {
        mIsMarkerDragging = false;
        mTouchDragging = false;
        if (marker == startMarker) {
            setOffsetToStartMarker();
        } else {
            setOffsetToEndMarker();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDisplay();
            }
        }, 100);
    }

    /**
     * Drags relative to the positions saved at drag start. The start marker carries the end marker
     * with it, each clamped on its own. The end marker cannot pass left of the start marker.
     */
    @Override
    public void onMarkerDrag(MarkerView marker, float xOffset) {
        float delta = xOffset - mTouchStart;

        if (marker == startMarker) {
            mStartPos = trap((int) (mTouchInitialStartPos1 + delta));
            endPos = trap((int) (mTouchInitialEndPos1 + delta));
        } else {
            endPos = trap((int) (mTouchInitialEndPos1 + delta));
            if (endPos < mStartPos) {
                endPos = mStartPos;
            }
        }

        updateDisplay();
    }

    /**
     * Grows the markers by xOffset. Only the upper bound mMaxPos is enforced here, and the start
     * marker again carries the end marker by the same amount.
     */
    @Override
    public void onMarkerAdjust(MarkerView marker, int xOffset) {
        mIsMarkerDragging = true;
        if (marker == startMarker) {
            int saveStart = mStartPos;
            mStartPos += xOffset;
            if (mStartPos > mMaxPos) {
                mStartPos = mMaxPos;
            }
            endPos += (mStartPos - saveStart);
            if (endPos > mMaxPos) {
                endPos = mMaxPos;
            }

            scrollToStartMarker();
        }

        if (marker == endMarker) {
            endPos += xOffset;
            if (endPos > mMaxPos) {
                endPos = mMaxPos;
            }

            scrollToEndMarker();
        }
        updateDisplay();
    }

    @Override
    public void onMarkerFocus(MarkerView marker) {

    }

    /**
     * Decodes the temp WAV on a worker thread and builds a new AudioPlayer there, releasing any
     * previous one. It then posts the waveform setup, marker placement and the switch to the given
     * state (4 to listen, 5 to trim) to the UI handler. The progress dialog is closed only inside
     * that posted runnable.
     */
    public void loadAudioFile(final int state) {
        showProgress("正在加载录音文件，请稍候");
        loadThread = new Thread() {
            public void run() {
                try {
                    soundFile = SoundFile.load(tempWavFile.getAbsolutePath(), null);
                    if (soundFile != null) {
                        Runnable runnable = new Runnable() {
                            public void run() {
                                audioWaveform.setSoundFile(soundFile);
                                audioWaveform.setDensity(density);
                                audioWaveform.setZoomLevel(0);
                                // mMaxPos must be set before computeMarkerPositions and
                                // formatPlaybackTime, which both read it.
                                mMaxPos = audioWaveform.getMaxPixels();
                                mTouchDragging = false;

                                mOffsetGoal = 0;
                                mOffset = mOffsetGoal;
                                mFlingVelocity = 0;
                                // Listening (4) puts the end marker at the very end, so playing
                                // from the start covers the whole take. Trimming puts it three
                                // seconds before the end.
                                computeMarkerPositions(state == 4);
                                if (endPos > mMaxPos) {
                                    endPos = mMaxPos;
                                }

                                mCaption =
                                        soundFile.getFormatName() + ", " +
                                                soundFile.getSampleRate() + " Hz, " +
                                                soundFile.getBitrateKbps() + " kbps, " +
                                                getFrameText(mMaxPos) + "秒";
                                audioTimeText.setText(formatPlaybackTime(0));
                                dismissProgress();
                                setState(state);

                                // The first redraw runs as a separate later message, after
                                // setState has switched the layouts, rather than inside this one.
                                Runnable runnable2 = new Runnable() {
                                    public void run() {
                                        updateDisplay();
                                    }
                                };
                                mHandler.post(runnable2);
                            }
                        };
                        if (player != null) {
                            if (player.isPlaying() || player.isPaused()) {
                                player.stop();
                            }
                            player.release();
                        }
                        player = new AudioPlayer(soundFile);
                        mHandler.post(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        loadThread.start();
    }

    /**
     * Reuses a single ProgressDialog and only swaps its message, so nested progress calls share
     * one dialog.
     */
    public void showProgress(String info) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setMessage(info);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Initial state: reports a user cancel to the callback and closes. While recording, back
        // is refused with a toast. Paused with a take: asks for confirmation before discarding.
        // Any playback or trim state: stops audio and returns to the paused-recording view.
        if (state == 0) {
            if (callback != null) {
                callback.onRecordFailed("用户手动取消");
            }
            super.onBackPressed();
        } else if (state == 1) {//暂停录音
            ToastUtils.show(mContext, "请先暂停录音！");
        } else if (state == 2) {//关闭录音
            DialogFactory.createDialog(mContext, null, "取消将不保存该段录音，是否确认离开？", "取消", new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "确定", new ConfirmDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onRecordFailed("用户手动取消");
                    }
                    // Qualified super call is needed inside the anonymous listener to reach
                    // Dialog.onBackPressed rather than this class's override.
                    RecordEditDialog.super.onBackPressed();//关闭录音
                }
            }, true, false);
        } else if (state == 3 || state == 4 || state == 6 || state == 5) {
            pausePlayback();
            setState(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                onBackPressed();
                break;
            case R.id.btn_send:
                // Send, listen and trim each pause an active recording first, so the WAV on disk
                // is complete before it is read.
                if (state != 2) {
                    stopRecording();
                }
                sendRecording();
                break;
            case R.id.iv_record_start:
                if (state == 1) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.iv_record_reset:
            case R.id.iv_audio_reset:
                reset();
                break;
            case R.id.iv_record_listen:
                if (state != 2) {
                    stopRecording();
                }
                loadAudioFile(4);
                break;
            case R.id.iv_audio_play:
                // In listen-paused, playback starts at the start marker and runs to the end. In
                // other states, it starts at the end marker, so in trim mode this previews the
                // kept tail. While playing, playFrom only pauses.
                playFrom(state == 4 ? mStartPos : endPos);
                break;
            case R.id.iv_cut_back:
                pausePlayback();
                setState(2);
                break;
            case R.id.iv_audio_cut:
                // The first tap from listen mode enters trim mode with the end marker three
                // seconds from the end. A tap while already trimming performs the cut.
                if (state == 3 || state == 4) {
                    pausePlayback();
                    computeMarkerPositions(false);
                    setState(5);
                } else {
                    pausePlayback();
                    cutAudio();
                }
                break;
            case R.id.iv_record_cut:
                if (state != 2) {
                    stopRecording();
                }
                loadAudioFile(5);
                break;
        }
    }

    /**
     * Views must be looked up before setState(0), which touches nearly all of them. The context is
     * cast to Activity for display metrics, so this dialog needs an Activity context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_editer);
        setupWindow();

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        // Marker insets are 30 dp in pixels, for example 90 px at density 3.0; they line each
        // marker's handle up with its waveform position.
        markerLeftInset = (int) (30 * density);
        markerRightInset = (int) (30 * density);
        markerTopOffset = (int) (0 * density);
        markerBottomOffset = (int) (0 * density);

        // Created here on the thread running onCreate, so worker threads post UI work back through
        // it.
        mHandler = new Handler();

        cancelButton = (Button) findViewById(R.id.btn_cancle);
        titleView = (TextView) findViewById(R.id.tv_title);
        sendButton = (Button) findViewById(R.id.btn_send);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        recordWaveView = (WaveView) findViewById(R.id.wave_record_view);
        recordTimeText = (TextView) findViewById(R.id.tv_record_time);
        recordCutButton = (ImageView) findViewById(R.id.iv_record_cut);
        recordCutButton.setOnClickListener(this);
        recordMaxText = (TextView) findViewById(R.id.tv_record_max);
        recordHintText = (TextView) findViewById(R.id.tv_record_hint);
        recordStartButton = (ImageView) findViewById(R.id.iv_record_start);
        recordStartButton.setOnClickListener(this);
        recordResetLayout = (LinearLayout) findViewById(R.id.ll_record_reset);
        recordListenLayout = (LinearLayout) findViewById(R.id.ll_record_listen);
        findViewById(R.id.iv_record_reset).setOnClickListener(this);
        findViewById(R.id.iv_record_listen).setOnClickListener(this);

        audioLayout = (LinearLayout) findViewById(R.id.ll_audio);
        audioWaveform = (WaveformView) findViewById(R.id.wave_audio_view);
        audioWaveform.setListener(this);
        // 开始按钮
        startMarker = (MarkerView) findViewById(R.id.startmarker);
        startMarker.setListener(this);
        startMarker.setAlpha(1f);
        startMarker.setFocusable(false);
        startMarker.setFocusableInTouchMode(false);
        startMarker.setVisibility(View.GONE);
        mStartVisible = false;
        // 结束按钮
        endMarker = (MarkerView) findViewById(R.id.endmarker);
        endMarker.setListener(this);
        endMarker.setAlpha(1f);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        mEndVisible = true;

        audioTimeText = (TextView) findViewById(R.id.tv_audio_time);
        cutHintText = (TextView) findViewById(R.id.tv_cut_hint);
        audioHintText = (TextView) findViewById(R.id.tv_audio_hint);
        audioPlayButton = (ImageView) findViewById(R.id.iv_audio_play);
        audioPlayButton.setOnClickListener(this);
        audioResetLayout = (LinearLayout) findViewById(R.id.ll_audio_reset);
        cutBackLayout = (LinearLayout) findViewById(R.id.ll_cut_back);
        audioCutButton = (ImageView) findViewById(R.id.iv_audio_cut);
        findViewById(R.id.iv_audio_reset).setOnClickListener(this);
        findViewById(R.id.iv_cut_back).setOnClickListener(this);
        audioCutButton.setOnClickListener(this);
        setState(0);
    }

    /**
     * Asks for confirmation, then discards the take and returns to state 0; canceling the dialog
     * changes nothing.
     */
    public void reset() {
        DialogFactory.createDialog(mContext, null, "确定要重录吗？", "取消", new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, "确定", new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                resetRecording();
                setState(0);
            }
        }, true, false);
    }

    /**
     * Refuses once the cap is reached. From state 0 it creates and starts a new recorder; from
     * state 2 it resumes the existing one. The countdown restarts with the remaining time.
     */
    public void startRecording() {
        if (recordedMs >= maxDurationMs) {
            ToastUtils.show(mContext, "已经录制到上限了");
            return;
        }
        if (state == 0) {
            recorder = createRecorder();
            recorder.startRecording();
        } else {
            recorder.resume();
        }
        startRecordTimer();
        setState(1);
    }

    public void stopRecording() {
        // The state moves to paused before the recorder stops, so the buttons update even if stop
        // fails.
        setState(2);
        if (recordTimer != null) {
            recordTimer.cancel();
        }

        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * Rewrites recordFile with only the frames between the two markers. The duration shown and
     * stored is rounded to the nearest second by adding 0.5 s: markers at 2.0 s and 14.3 s give
     * 12800 ms, shown as 0 minutes 12 seconds.
     */
    public void cutAudio() {
        if (!recordFile.exists()) {
            return;
        }
        final double startTime = audioWaveform.pixelsToSeconds(mStartPos);
        final double endTime = audioWaveform.pixelsToSeconds(endPos);
        final int startFrame = audioWaveform.secondsToFrames(startTime);
        final int endFrame = audioWaveform.secondsToFrames(endTime);
        final long millis = (long) (((endTime - startTime + 0.5) * 1000));
        DialogFactory.createDialog(mContext, null, "确定剪辑" + formatDurationText(millis) + "至末尾的录音吗？", "取消", new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, "确定", new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("正在裁剪，请稍候");
                cutThread = new Thread() {
                    public void run() {
                        try {
                            soundFile.saveSegment(recordFile, startFrame, endFrame - startFrame);
                        } catch (Exception e) {
                            dismissProgress();
                            e.printStackTrace();
                        }
                        // The completion runnable is posted even after a failed save; it sets
                        // recordedMs to the trimmed length and returns the UI to state 2.
                        Runnable updateComplete = new Runnable() {
                            public void run() {
                                dismissProgress();
                                recordedMs = millis;
                                stopRecording();
                            }
                        };
                        mHandler.post(updateComplete);
                    }
                };
                cutThread.start();
            }
        }, true, false);
    }

    /**
     * Sending needs a recorder and more than 3000 ms of audio; exactly three seconds is rejected.
     */
    public void sendRecording() {
        if (recorder == null) {
            return;
        }
        if (recordedMs <= 3000) {
            ToastUtils.show(mContext, "录制时间不足三秒!");
            return;
        }
        DialogFactory.createDialog(mContext, null, "是否确认发送该段录音？", "取消", new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, "确定", new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("正在压缩，请稍候");
                // Finishing with true keeps the output. The PCM and AMR File fields are set just
                // before encoding, because the success callback deletes and reports through them.
                recorder.finish(true);
                getTempPcmFile();
                createAmrFile();
                AmrEncoder amrEncoder = new AmrEncoder(recordFile, amrFile.getPath(), new EncodeCallbacks.Listener() {
                    @Override
                    public void onEncodeResult(int flag) {
                        if (flag == -1) {
                            dismissProgress();
                            ToastUtils.show(mContext, "压缩失败");
                        } else {
                            if (recordFile.exists()) {
                                recordFile.delete();
                            }
                            if (tempPcmFile.exists()) {
                                tempPcmFile.delete();
                            }
                            if (callback != null) {
                                callback.onRecordComplete(amrFile.getPath(), recordedMs, "amr", amrFile.length());
                            }
                            dismissProgress();
                            dismiss();
                        }
                    }
                });
                amrEncoder.start();
                amrEncoder.setBufferSize(4096);
            }
        }, true, false);
    }

    /**
     * Safe to call when no progress dialog was ever shown.
     */
    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The WAV, temp WAV and PCM names are fixed, so each new take reuses the same paths in the
     * record directory. The AMR name comes from System.nanoTime, so sent files get distinct names.
     */
    public File getRecordWavFile() {
        recordFile = new File(CommonConstants.recordDir, "omrecorder" + ".wav");
        return recordFile;
    }

    public File getTempWavFile() {
        tempWavFile = new File(CommonConstants.recordDir, "temp" + ".wav");
        return tempWavFile;
    }

    public File createAmrFile() {
        amrFile = new File(CommonConstants.recordDir, System.nanoTime() + ".amr");
        return amrFile;
    }

    public File getTempPcmFile() {
        tempPcmFile = new File(CommonConstants.recordDir, "temp" + ".pcm");
        return tempPcmFile;
    }

    /**
     * End of waveform interaction: clears the marker-drag flag so onLayoutChanged resumes easing,
     * then redraws once.
     */
    @Override
    public void onWaveformIdle() {
        mIsMarkerDragging = false;
        updateDisplay();
    }

    @Override
    public void onWaveformIdleEmpty() {

    }
}
