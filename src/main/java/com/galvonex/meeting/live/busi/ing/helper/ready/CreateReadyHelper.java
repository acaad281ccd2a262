package com.galvonex.meeting.live.busi.ing.helper.ready;

import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

/** The creator creates the room and presents at once: camera and mic on, video sent. */
public class CreateReadyHelper extends LiveReadyHelper {

    public CreateReadyHelper(LiveCtoModel liveCtoModel) {
        super(liveCtoModel);
    }

    @Override
    protected boolean isCreate() {
        return true;
    }

    @Override
    protected LiveRole getRole() {
        return LiveRole.LIVE_MASTER;
    }

    @Override
    protected void onEntered() {
        AvMainHelper.getInstance().enableCamera(true);
        AvMainHelper.getInstance().enableMic(true);
        AvMainHelper.getInstance().upVideo();
    }
}
