/*
 * Base for live-broadcast meeting sessions that keeps the start response model so the creator
 * check and teardown can read it. Subclasses add minimize behaviour and wrap finish. This finish
 * runs the base teardown, clears local live and AV state, then asks the server to delete or quit
 * the live room before signalling the callback.
 */
package com.galvonex.meeting.live.unify;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.av.callback.AvCallbackAdapter;
import com.galvonex.meeting.av.helper.RoomCmdSender;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.common.core.AbsMeetingCore;
import com.galvonex.meeting.common.core.callback.MeetingFinishCallback;
import com.galvonex.meeting.live.busi.ing.helper.LiveIngHelper;
import com.galvonex.meeting.live.request.LiveRequestHelper;
import com.galvonex.meeting.live.request.model.LiveCtoModel;

public abstract class AbsLiveMeeting extends AbsMeetingCore {
    private LiveCtoModel liveCtoModel;

    public AbsLiveMeeting(LiveCtoModel liveCtoModel) {
        // The base core is keyed by this model's room id, which getRoomId later returns for the
        // delete or quit request.
        super(liveCtoModel.getYzjRoomId());
        this.liveCtoModel = liveCtoModel;
    }

    @Override
    public boolean isCreator() {
        return Me.get().isCurrentMe(liveCtoModel.getCreatorUid());
    }

    @Override
    public void finish(MeetingFinishCallback callback) {
        super.finish(callback);
        LiveIngHelper.getInstance().clear();
        RoomCmdSender.sendStatusCmd(new AvCallbackAdapter());
        AvMainHelper.getInstance().destroy();

        // 创建者结束直播，其他人退出直播
        if (isCreator()) {
            LiveRequestHelper.deleteLive(getRoomId());
        } else {
            LiveRequestHelper.quitLive(getRoomId());
        }
        callback.onFinish();
    }
}
