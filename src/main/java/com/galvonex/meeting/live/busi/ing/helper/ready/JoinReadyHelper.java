package com.galvonex.meeting.live.busi.ing.helper.ready;

import com.galvonex.meeting.av.helper.RoomCmdSender;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

/** A guest joins the room to watch and tells the room they came in. */
public class JoinReadyHelper extends LiveReadyHelper {

    public JoinReadyHelper(LiveCtoModel liveCtoModel) {
        super(liveCtoModel);
    }

    @Override
    protected boolean isCreate() {
        return false;
    }

    @Override
    protected LiveRole getRole() {
        return LiveRole.GUEST;
    }

    @Override
    protected void onEntered() {
        RoomCmdSender.enter();
    }
}
