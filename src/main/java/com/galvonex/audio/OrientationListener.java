package com.galvonex.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

/**
 * Plays one voice message at a time (the name is the first commit's; it is a player): a new play
 * stops the one before; the listener hears when it has played to the end.
 */
public class OrientationListener {
    private static MediaPlayer player;

    /**
     * Plays dir/fileName on the given audio stream (music or voice call).
     *
     * @throws Exception when the file cannot be read or played
     */
    public static synchronized void play(Context context, String dir, String fileName, int streamType,
                                         final MediaPlayer.OnCompletionListener listener) throws Exception {
        stopPlaying();
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(streamType);
            mp.setDataSource(new File(dir, fileName).getAbsolutePath());
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer finished) {
                    synchronized (OrientationListener.class) {
                        if (player == finished) {
                            player = null;
                        }
                    }
                    finished.release();
                    if (listener != null) {
                        listener.onCompletion(finished);
                    }
                }
            });
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            mp.release();
            throw e;
        }
    }

    public static synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static synchronized void stopPlaying() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
