/*
 * Polls a room's status on the main thread. start stores the room id and posts a runnable that
 * ticks the listener, asks the subclass to send a heartbeat and then reposts itself 5000 ms later.
 * Each reply reaches RoomStatusListener, which turns it into rejoin, user-changed, end or ongoing
 * events on the current listener. stop clears the room id and the listener and removes all pending
 * posts, which ends the loop.
 */
package com.galvonex.meeting.av.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvonex.meeting.av.callback.MeetingStatusListener;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.request.AbsHeartBeatCtoModel;

public abstract class AbsHeartBeatSender {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MeetingStatusListener listener;
    private String yzjRoomId;
    private HeartBeatListener callback = new RoomStatusListener();
    // Sends a heartbeat every 5 seconds while a room id is set
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // An empty or null id ends the loop without reposting, and this also covers start
            // being called with an empty id.
            if (TextUtils.isEmpty(yzjRoomId)) return;
            if (listener != null) listener.onHeartBeatTick(AvMainHelper.getInstance().getHeartBeatState());
            sendHeartBeat(yzjRoomId, callback);
            handler.postDelayed(this, 5000L);
        }
    };

    public final void clearListener(MeetingStatusListener listener) {
        // Clears only when this exact instance is registered, so a newer listener set by another
        // caller is kept.
        if (this.listener == listener) this.listener = null;
    }

    public final String getYzjRoomId() {
        return yzjRoomId;
    }

    public final void setListener(MeetingStatusListener listener) {
        this.listener = listener;
    }

    public final void start(String yzjRoomId) {
        this.yzjRoomId = yzjRoomId;
        handler.post(runnable);
    }

    public final void stop() {
        listener = null;
        yzjRoomId = null;
        // Passing null removes every pending callback and message on this handler, including the
        // queued heartbeat run.
        handler.removeCallbacksAndMessages(null);
    }

    public abstract void sendHeartBeat(String yzjRoomId, HeartBeatListener callback);

    public interface HeartBeatListener {
        void onHeartBeat(AbsHeartBeatCtoModel model);
    }

    private class RoomStatusListener implements HeartBeatListener {

        @Override
        public void onHeartBeat(AbsHeartBeatCtoModel model) {
            // Replies that arrive after stop find a null listener and are dropped.
            if (listener != null) {
                if (model.isRejoin()) {
                    listener.onRejoin();
                }
                if (model.isUserChange()) {
                    long userChangeTime = model.getUserChangeTime();
                    // A nonzero time fires only when it is newer than the last one seen; for
                    // example, the times 100, 100, 150 fire at 100 and at 150. A time of 0 always
                    // fires.
                    if (userChangeTime != 0L) {
                        if (userChangeTime > lastUserChangeTime) {
                            lastUserChangeTime = userChangeTime;
                            listener.onUserChanged();
                        }
                    } else {
                        listener.onUserChanged();
                    }
                }
                switch (model.getStatus()) {
                    case 0:
                        listener.onEnd();
                        break;
                    case 1:
                        listener.onOngoing();
                        break;
                }
            }
        }
    }

    private long lastUserChangeTime;

}
