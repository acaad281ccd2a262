/*
 * Keeps one shared video meeting session. startMeeting stores the meeting model and participant
 * callback, starts the base manager and binds the heartbeat; show restarts it with a new model and
 * keeps the stored callback and role. The base manager's hooks start the heartbeat session on
 * prepare, open VideoActivity on enter and stop the heartbeat on destroy.
 */
package com.galvonex.meeting.video.busi.ing;

import com.galvonex.common.AppContextProvider;
import com.galvonex.meeting.av.manager.AbsAvMeetingManager;
import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.model.LivePerson;
import com.galvonex.meeting.video.busi.ing.helper.VideoHeartBeatHelper;
import com.galvonex.meeting.video.busi.ing.home.VideoActivity;
import com.galvonex.meeting.video.request.model.VideoCtoModel;

public class VideoMeetingManager extends AbsAvMeetingManager {

    private static VideoMeetingManager instance;

    private VideoCtoModel videoCtoModel;
    private LivePerson callback;

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static VideoMeetingManager getInstance() {
        if (instance == null) {
            instance = new VideoMeetingManager();
        }
        return instance;
    }

    public void startMeeting(VideoCtoModel videoCtoModel, VideoParams params, int role, int countDown, LivePerson callback) {
        this.videoCtoModel = videoCtoModel;
        this.callback = callback;
        start(params, role, countDown, callback);
        // The heartbeat is bound only after start returns.
        VideoHeartBeatHelper.getInstance().bindSession(getHeartBeatInfo());
    }

    /**
     * The meeting screen is minimised: the meeting runs on (heartbeat) with person's video in the
     * floating window at (left, top); the screen comes back when the user opens it.
     */
    public void show(VideoCtoModel videoCtoModel, VideoParams params, int left, int top,
                     com.galvonex.meeting.common.bean.LivePerson person) {
        this.videoCtoModel = videoCtoModel;
        // left, top and person are not read here; the countdown is 0 and the callback is the one
        // stored by startMeeting.
        start(params, getRole(), 0, callback);
    }

    @Override
    protected void onPrepare() {
        VideoHeartBeatHelper.getInstance().startSession(getHeartBeatInfo());
    }

    @Override
    protected void onEnter() {
        // Reads the role from the stored callback, so startMeeting must have run first or this
        // throws NullPointerException.
        VideoActivity.open(AppContextProvider.getContext(),videoCtoModel,callback.getRole());
    }

    public LivePerson getCallback() {
        return callback;
    }

    @Override
    protected void destroy() {
        VideoHeartBeatHelper.getInstance().stop();
    }
}
