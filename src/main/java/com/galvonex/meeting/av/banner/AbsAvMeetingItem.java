/*
 * Adapts a CommonRoomInfoCtoModel to the AbsMeetingItem list item, answering each getter by
 * reading the matching field of the model given to the constructor.
 */
package com.galvonex.meeting.av.banner;

import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.list.AbsMeetingItem;

public abstract class AbsAvMeetingItem extends AbsMeetingItem {
    private CommonRoomInfoCtoModel roomInfoCtoModel;

    /**
     * The model must be non-null, because every getter dereferences it without a check.
     */
    public AbsAvMeetingItem(CommonRoomInfoCtoModel roomInfoCtoModel) {
        this.roomInfoCtoModel = roomInfoCtoModel;
    }

    @Override
    public boolean isMeeting() {
        // Any status other than 0 counts as meeting; 0 is the only value treated as not meeting.
        return roomInfoCtoModel.getStatus() != 0;
    }

    @Override
    public String getTitle() {
        return roomInfoCtoModel.getTitle();
    }

    @Override
    public String getCreatorName() {
        return roomInfoCtoModel.getCreatorName();
    }

    @Override
    public int getNum() {
        return roomInfoCtoModel.getUserCnt();
    }

    @Override
    public String getRoomId() {
        return roomInfoCtoModel.getYzjRoomId();
    }

    @Override
    public String getAvatar() {
        return roomInfoCtoModel.getCreatorAvatar();
    }

    @Override
    public long getServerDuration(){
        return roomInfoCtoModel.getDuration();
    }

}
