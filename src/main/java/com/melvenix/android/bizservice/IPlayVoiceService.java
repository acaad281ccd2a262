/*
 * Declares the completion callback and the event types used for voice playback.
 */
package com.melvenix.android.bizservice;

public interface IPlayVoiceService {
    interface PlayVoiceCallback extends CallbackDispatcher.Listener {
        void onCompletion();
    }

    enum UpdateType {
        PLAY_START, PLAY_END;
    }
}
