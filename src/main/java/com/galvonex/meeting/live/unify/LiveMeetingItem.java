/*
 * List entry for an ongoing live broadcast that supplies the live icon and text colour and joins
 * through LiveJoinMeeting.
 */
package com.galvonex.meeting.live.unify;

import com.galvonex.meeting.av.banner.AbsAvMeetingItem;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

/**
 * 描述:会中条目
 */
public class LiveMeetingItem extends AbsAvMeetingItem {
    public LiveMeetingItem(CommonRoomInfoCtoModel model) {
        super(model);
    }

    @Override
    public int getIcon() {
        return R.drawable.meeting_room_tip_live;
    }

    @Override
    public int getTextColor() {
        return R.color.fc14;
    }

    @Override
    public IJoinMeeting getJoinMeetingImpl() {
        // Built with true, the same flag the incoming call screen passes.
        return new LiveJoinMeeting(true);
    }
}
