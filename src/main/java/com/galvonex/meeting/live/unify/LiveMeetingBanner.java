/*
 * Banner entry for an ongoing live broadcast that joins through LiveJoinMeeting and uses the
 * single-live title and unit strings.
 */
package com.galvonex.meeting.live.unify;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.meeting.av.banner.AbsAvRoomInfoItem;
import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

public class LiveMeetingBanner extends AbsAvRoomInfoItem {
    public LiveMeetingBanner(CommonRoomInfoCtoModel roomInfoCtoModel) {
        super(roomInfoCtoModel);
    }

    @Override
    protected IJoinMeeting getJoinMeeting() {
        // Uses the no-argument constructor, unlike the list item and the incoming call, which pass
        // true.
        return new LiveJoinMeeting();
    }

    @Override
    protected int getUnitRes() {
        return R.string.meeting_banner_content_single_live_unit;
    }

    @Override
    public String getContent() {
        // Shows the room title once it has been updated; otherwise it falls back to the base
        // content.
        return roomInfoCtoModel.isHasUpdateTitle()? roomInfoCtoModel.getTitle():super.getContent();
    }

    @Override
    public String getTitle() {
        return ContextUtils.getString(R.string.meeting_banner_title_single_live);
    }
}
