package com.galvonex.meeting.audio.unify;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.AbsMeetingCallingImpl;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

/**
 * Incoming voice meeting call: white name on the calling background; joining goes through the
 * voice joiner.
 */
public class AudioMeetingCallingImpl extends AbsMeetingCallingImpl {

    public AudioMeetingCallingImpl(PersonDetail personDetail, String channelId) {
        super(personDetail, channelId);
    }

    @Override
    protected int getUnitRes() {
        return R.string.voicetype_meeting;
    }

    @Override
    protected IJoinMeeting getJoinMeeting() {
        return new AudioMeetingJoiner();
    }

    @Override
    public boolean showBlur() {
        return false;
    }

    @Override
    public int getBackground() {
        return R.drawable.meeting_calling_video_bg;
    }

    @Override
    public int getNameColor() {
        return android.R.color.white;
    }
}
