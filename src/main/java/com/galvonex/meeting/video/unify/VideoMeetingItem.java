/*
 * Video entry for a meeting list item: the video tip icon, a fixed text colour resource and a join
 * helper created with true.
 */
package com.galvonex.meeting.video.unify;

import com.galvonex.meeting.av.banner.AbsAvMeetingItem;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

public class VideoMeetingItem extends AbsAvMeetingItem {

    public VideoMeetingItem(CommonRoomInfoCtoModel commonRoomInfoCtoModel) {
        super(commonRoomInfoCtoModel);
    }

    @Override
    public IJoinMeeting getJoinMeetingImpl() {
        // Each call returns a new join helper, so no join state carries over between calls.
        return new VideoJoinMeetingImpl(true);
    }

    @Override
    public int getIcon() {
        return R.mipmap.meeting_room_tip_video;
    }

    @Override
    public int getTextColor() {
        return R.color.meeting_00bbad;
    }

}
