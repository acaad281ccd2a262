package com.galvonex.meeting.video.busi.ing.helper;

import android.text.TextUtils;

import com.galvonex.meeting.av.helper.AbsHeartBeatSender;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.request.model.VideoHeartBeatCtoModel;

/**
 * The heartbeat of the video meeting the user is in (one at a time): every 5 s the server is told
 * the user is still there and answers whether people changed or the room must be re-joined.
 */
public class VideoHeartBeatHelper extends AbsHeartBeatSender {
    private static final VideoHeartBeatHelper INSTANCE = new VideoHeartBeatHelper();

    public static VideoHeartBeatHelper getInstance() {
        return INSTANCE;
    }

    /** Starts the heartbeat of this room (again, if another room's ran). */
    public void startSession(String yzjRoomId) {
        stop();
        start(yzjRoomId);
    }

    /** Makes sure the heartbeat of this room runs, without a second loop if it already does. */
    public void bindSession(String yzjRoomId) {
        if (!TextUtils.equals(yzjRoomId, getYzjRoomId())) {
            startSession(yzjRoomId);
        }
    }

    @Override
    public void sendHeartBeat(String yzjRoomId, final HeartBeatListener callback) {
        VideoRequests.heartBeat(yzjRoomId, new MeetingRequestCallback<VideoHeartBeatCtoModel>() {
            @Override
            protected void onSuccess(VideoHeartBeatCtoModel result) {
                super.onSuccess(result);
                if (result != null) {
                    callback.onHeartBeat(result);
                }
            }
        });
    }
}
