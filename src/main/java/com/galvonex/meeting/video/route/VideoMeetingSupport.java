/*
 * Registers video meetings with the shared audio/video message rules: it claims messages named
 * VideoMeeting or of type 6, builds the calling object through VideoMeetingCallingImpl, and looks
 * up a room's creator by fetching the room details.
 */
package com.galvonex.meeting.video.route;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.av.filter.AbsAvMessageRule;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.handler.AbstractMeetingCallHandler;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.unify.VideoMeetingCallingImpl;

/**
 * 注册视频会议的消息解析
 */

public class VideoMeetingSupport extends AbsAvMessageRule {
    @Override
    public boolean isSupportedName(String expression) {
        return TextUtils.equals(expression,"VideoMeeting");
    }

    @Override
    public boolean isSupportedType(int type) {
        return type == 6;
    }

    @Override
    protected IMeetingCalling createMeetingCalling(PersonDetail person, String meetingId) {
        return new VideoMeetingCallingImpl(person, meetingId);
    }

    @Override
    protected void requestCreatorUid(String roomId, AbstractMeetingCallHandler.CallCreatorCallback callback) {
        // Asynchronous: the creator uid arrives later through the callback, taken from the room
        // info's getCreatorUid.
        VideoRequests.getInfo(roomId, new MeetingRequestCallback<CommonRoomInfoCtoModel>() {
            @Override protected void onSuccess(CommonRoomInfoCtoModel result) {
                // Parent handling runs first; this code invokes callback only on this success
                // path, never on failure.
                super.onSuccess(result);
                callback.onSuccess(result.getCreatorUid());
            }
        });
    }
}
