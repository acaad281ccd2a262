/*
 * Supplies AbsRoomItem with its room id and creator details from a CommonRoomInfoCtoModel; the
 * three getters are final, so subclasses can read or replace the model field but cannot change how
 * these values are read.
 */
package com.galvonex.meeting.av.banner;

import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.meeting.common.item.AbsRoomItem;

public abstract class AbsAvRoomInfoItem extends AbsRoomItem {

    protected CommonRoomInfoCtoModel roomInfoCtoModel;

    public AbsAvRoomInfoItem(CommonRoomInfoCtoModel roomInfoCtoModel) {
        this.roomInfoCtoModel = roomInfoCtoModel;
    }

    @Override
    public final String getRoomId() {
        return roomInfoCtoModel.getYzjRoomId();
    }

    @Override
    protected final String getCreatorUid() {
        return roomInfoCtoModel.getCreatorUid();
    }

    @Override
    protected final String getCreatorName() {
        return roomInfoCtoModel.getCreatorName();
    }
}
