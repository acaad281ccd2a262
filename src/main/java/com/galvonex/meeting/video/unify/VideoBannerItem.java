/*
 * Video variant of the room info banner item. It supplies the banner title string and the unit
 * string resource, and joins through a VideoJoinMeetingImpl made with the no-argument constructor.
 */
package com.galvonex.meeting.video.unify;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.meeting.av.banner.AbsAvRoomInfoItem;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

public class VideoBannerItem extends AbsAvRoomInfoItem {

    public VideoBannerItem(CommonRoomInfoCtoModel model) {
        super(model);
    }

    @Override
    public String getTitle() {
        return ContextUtils.getString2(R.string.meeting_banner_title_single_video);
    }

    @Override
    protected int getUnitRes() {
        return R.string.meeting_banner_content_single_video_unit;
    }

    /**
     * Builds a new join helper on each call, without the true flag that VideoMeetingItem and
     * VideoMeetingCallingImpl pass.
     */
    @Override
    protected IJoinMeeting getJoinMeeting() {
        return new VideoJoinMeetingImpl();
    }
}
