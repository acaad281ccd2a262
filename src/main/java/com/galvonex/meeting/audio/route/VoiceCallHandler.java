/*
 * Supplies the audio-specific parts of a meeting call handler for the "voicecall" mark: the room
 * id key, status codes, the creator lookup and the IMeetingCalling implementation. Status 0 and 1
 * are accepted, only 1 triggers a notification, and 3 counts as finished.
 */
package com.galvonex.meeting.audio.route;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.unify.AudioMeetingCallingImpl;
import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.handler.AbstractMeetingCallHandler;
import com.galvonex.meeting.common.request.MeetingRequestCallback;

public class VoiceCallHandler extends AbstractMeetingCallHandler {
    @Override
    protected void requestCreatorUid(String id, CallCreatorCallback callback) {
        AudioApi.getChannelInfo(id, new MeetingRequestCallback<XVoiceGroup>() {
            @Override
            protected void onSuccess(XVoiceGroup result) {
                super.onSuccess(result);
                // The creator uid is reported only for status 1; for any other status this method
                // never calls callback.
                if (1 == result.status) {
                    callback.onSuccess(result.callCreator);
                }
            }
        });
    }

    @Override
    protected String getRoomIdKey() {
        // For audio meetings the room id is the channel id, the same value createMeetingCalling
        // receives as channelId.
        return "channelId";
    }

    @Override
    protected IMeetingCalling createMeetingCalling(PersonDetail detail, String channelId) {
        return new AudioMeetingCallingImpl(detail, channelId);
    }

    @Override
    protected boolean isAcceptedType(int status) {
        return status == 1 || status == 0;
    }

    @Override
    protected boolean isNotifyType(int status) {
        return status == 1;
    }

    @Override
    public boolean isFinishedStatus(int status) {
        return status == 3;
    }

    @Override
    public boolean isSupportedName(String mark) {
        return TextUtils.equals(mark, "voicecall");
    }
}
