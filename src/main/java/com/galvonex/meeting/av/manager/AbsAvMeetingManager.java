package com.galvonex.meeting.av.manager;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.common.model.LivePerson;
import com.galvonex.meeting.common.session.IMeetingSession;

/**
 * An AV meeting that runs on while its screen is closed (minimised): it keeps the video shown,
 * the user's role and the screen's side; it prepares at once and enters the screen again after
 * the count-down (none when 0), unless it is hidden first.
 */
public abstract class AbsAvMeetingManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean show;
    private VideoParams videoParams;
    private int role;

    private final Runnable enterRunnable = new Runnable() {
        @Override
        public void run() {
            if (show) {
                show = false;
                onEnter();
            }
        }
    };

    protected void start(VideoParams params, int role, int countDown, LivePerson callback) {
        this.videoParams = params;
        this.role = role;
        this.show = true;
        onPrepare();
        if (countDown > 0) {
            handler.postDelayed(enterRunnable, countDown * 1000L);
        }
    }

    /** The room of the meeting the user is in, whose heartbeat runs meanwhile. */
    protected String getHeartBeatInfo() {
        IMeetingSession session = MeetingCenter.getInstance().getMeeting();
        return session != null ? session.getRoomId() : null;
    }

    public boolean isShow() {
        return show;
    }

    public void hide() {
        show = false;
        handler.removeCallbacks(enterRunnable);
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public int getRole() {
        return role;
    }

    /** The meeting goes on without its screen. */
    protected abstract void onPrepare();

    /** Time to show the meeting screen again. */
    protected abstract void onEnter();

    /** The meeting is over: stop what runs for it. */
    protected abstract void destroy();
}
