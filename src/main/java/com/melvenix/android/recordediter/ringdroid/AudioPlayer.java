package com.melvenix.android.recordediter.ringdroid;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ShortBuffer;

/**
 * Plays a SoundFile's samples through an AudioTrack from a chosen position; positions are in
 * milliseconds.
 */
public class AudioPlayer {

    public interface CompletionListener {
        void onCompletion();
    }

    private final ShortBuffer samples;
    private final int sampleRate;
    private final int channels;
    private final int numSamples;
    private final short[] buffer;
    private AudioTrack track;
    private int startFrame;
    private volatile boolean keepPlaying;
    private Thread thread;
    private CompletionListener listener;

    public AudioPlayer(SoundFile soundFile) {
        samples = soundFile.getSamples();
        sampleRate = soundFile.getSampleRate();
        channels = soundFile.getChannels();
        numSamples = soundFile.getNumSamples();
        int config = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int min = AudioTrack.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
        int size = Math.max(min, sampleRate * channels * 2 / 2);
        buffer = new short[size / 2];
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, config, AudioFormat.ENCODING_PCM_16BIT,
                buffer.length * 2, AudioTrack.MODE_STREAM);
        track.setNotificationMarkerPosition(Math.max(1, numSamples - 1));
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack t) {
                stop();
                if (listener != null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack t) {
            }
        });
    }

    public void setOnCompletionListener(CompletionListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public boolean isPaused() {
        return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public void start() {
        if (isPlaying()) {
            return;
        }
        if (isPaused() && thread != null) {
            track.play();
            return;
        }
        keepPlaying = true;
        track.flush();
        track.play();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int position = startFrame * channels;
                synchronized (samples) {
                    samples.position(Math.min(position, samples.limit()));
                }
                while (keepPlaying) {
                    int n;
                    synchronized (samples) {
                        n = Math.min(buffer.length, samples.remaining());
                        if (n <= 0) {
                            break;
                        }
                        samples.get(buffer, 0, n);
                    }
                    track.write(buffer, 0, n);
                }
            }
        }, "AudioPlayer");
        thread.start();
    }

    public void pause() {
        if (isPlaying()) {
            track.pause();
        }
    }

    public void stop() {
        if (isPlaying() || isPaused()) {
            keepPlaying = false;
            track.pause();
            track.stop();
            if (thread != null && thread != Thread.currentThread()) {
                try {
                    thread.join(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            thread = null;
            track.flush();
        }
    }

    public void release() {
        stop();
        if (track != null) {
            track.release();
            track = null;
        }
    }

    /** Moves to msec; playback goes on from there if it was running. */
    public void seekTo(int msec) {
        boolean wasPlaying = isPlaying();
        stop();
        startFrame = (int) Math.max(0, Math.min(numSamples, msec * (sampleRate / 1000.0)));
        if (track != null) {
            track.setNotificationMarkerPosition(Math.max(1, numSamples - 1 - startFrame));
        }
        if (wasPlaying) {
            start();
        }
    }

    public int getCurrentPosition() {
        if (track == null) {
            return 0;
        }
        return (int) ((startFrame + track.getPlaybackHeadPosition()) * (1000.0 / sampleRate));
    }
}
