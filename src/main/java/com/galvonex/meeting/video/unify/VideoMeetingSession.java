/*
 * Session for a running video meeting, keyed by the model's yzjRoomId and holding the model so the
 * screen can be reopened. close hides the VideoMeetingManager view, stops the heartbeat, quits the
 * room, destroys the AV helper and then reports completion. backToMeeting reopens VideoActivity at
 * the location the manager reports. isCreator compares the creator uid with the current user.
 */
package com.galvonex.meeting.video.unify;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.common.session.AbsMeetingSession;
import com.galvonex.meeting.common.session.IMeetingSession;
import com.galvonex.meeting.video.busi.ing.VideoMeetingManager;
import com.galvonex.meeting.video.busi.ing.helper.VideoHeartBeatHelper;
import com.galvonex.meeting.video.busi.ing.home.VideoActivity;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.request.model.VideoCtoModel;

public class VideoMeetingSession extends AbsMeetingSession {

    private VideoCtoModel videoCtoModel;

    public VideoMeetingSession(VideoCtoModel ctoModel) {
        super(ctoModel.getYzjRoomId());
        videoCtoModel = ctoModel;
    }

    @Override
    public void close(IMeetingSession.FinishCallback callback) {
        // The base close runs first. callback.onFinish is called right after these teardown calls
        // return.
        super.close(callback);
        VideoMeetingManager.getInstance().hide();
        VideoHeartBeatHelper.getInstance().stop();
        VideoRequests.quit(getRoomId());
        AvMainHelper.getInstance().destroy();
        callback.onFinish();
    }

    @Override
    public void backToMeeting(Activity activity) {
        String location = "";
        // The location is read only while the manager is showing, and always before hide is
        // called; otherwise an empty string is passed.
        if (VideoMeetingManager.getInstance().isShow()) {
            location = VideoMeetingManager.getInstance().getCallback().getLocation();
        }
        VideoMeetingManager.getInstance().hide();
        VideoActivity.startWithLocation(activity, videoCtoModel, location);
    }

    @Override
    public boolean isCreator() {
        return Me.get().isCurrentMe(videoCtoModel.getCreatorUid());
    }
}
