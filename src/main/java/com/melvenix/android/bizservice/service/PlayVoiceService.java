/*
 * Plays audio files through one shared MediaPlayer and tells registered PlayVoiceCallbacks when
 * playback ends. The completion listener calls notifyClients with PLAY_END, and dispatchToClient
 * maps that event to onCompletion. Only PLAY_END is dispatched; other event types reach no client.
 * stop and pause act on the single player, whatever it is currently playing.
 */
package com.melvenix.android.bizservice.service;

import android.media.MediaPlayer;
import android.os.Message;

import com.melvenix.android.bizservice.CallbackDispatcher;
import com.melvenix.android.bizservice.IPlayVoiceService;

import java.io.IOException;

public class PlayVoiceService extends
        CallbackDispatcher<IPlayVoiceService.PlayVoiceCallback, IPlayVoiceService.UpdateType>
        implements IPlayVoiceService {
    //单例
    private static volatile PlayVoiceService instance;
    private MediaPlayer mediaPlayer;

    private PlayVoiceService() {
        mediaPlayer = new MediaPlayer();
        // The callback runs on the player's event thread, and notifyClients dispatches on that
        // same thread.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyClients(UpdateType.PLAY_END);
            }
        });

        //出错回调
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning false reports the error as unhandled, so MediaPlayer then calls the
            // completion listener and clients still receive PLAY_END.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {

    }

    @Override
    protected void dispatchToClient(PlayVoiceCallback playVoiceCallback, UpdateType updateType, Object... objects) {
        switch (updateType) {
            case PLAY_END:
                playVoiceCallback.onCompletion();
                break;
        }
    }

    /**
     * Double-checked locking: the volatile field is read once into a local, and the lock is taken
     * only while the instance is still missing.
     */
    public static PlayVoiceService getInstance() {
        PlayVoiceService playVoiceService = instance;
        if (playVoiceService == null) {
            synchronized (PlayVoiceService.class) {
                playVoiceService = instance;
                if (playVoiceService == null)
                    instance = playVoiceService = new PlayVoiceService();
            }
        }
        return playVoiceService;
    }

    /**
     * Returns false only on IOException; other runtime exceptions from the player propagate to the
     * caller.
     */
    public boolean play(String path) {
        try {
            // Resetting first allows the one player to take a new data source after a previous
            // play or stop.
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so this call blocks until the source is ready.
            mediaPlayer.prepare(); //进行缓冲
            mediaPlayer.start();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The path argument is not consulted; the call stops the single shared player.
     */
    public void stop(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void pause(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }


}
