/*
 * Supplies the video look of the calling screen: the unit string, a white name colour, the video
 * background and no blur. Its join helper is a VideoJoinMeetingImpl built with true, the same flag
 * VideoMeetingItem uses.
 */
package com.galvonex.meeting.video.unify;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.call.AbsMeetingCallingImpl;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

public class VideoMeetingCallingImpl extends AbsMeetingCallingImpl {

    public VideoMeetingCallingImpl(PersonDetail personDetail, String roomId) {
        super(personDetail, roomId);
    }

    @Override
    protected int getUnitRes() {
        return R.string.meeting_banner_content_single_video_unit;
    }

    @Override
    public int getNameColor() {
        return android.R.color.white;
    }

    @Override
    protected IJoinMeeting getJoinMeeting() {
        // Each call creates a new join helper.
        return new VideoJoinMeetingImpl(true);
    }

    @Override
    public int getBackground() {
        return R.drawable.meeting_calling_video_bg;
    }

    @Override
    public boolean showBlur() {
        return false;
    }
}
