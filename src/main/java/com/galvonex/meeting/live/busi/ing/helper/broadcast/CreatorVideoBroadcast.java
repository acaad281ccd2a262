package com.galvonex.meeting.live.busi.ing.helper.broadcast;

import com.galvonex.meeting.av.bean.CmdParamsBean;
import com.galvonex.meeting.av.helper.RoomCmdSender;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.live.busi.ing.helper.LiveSessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The creator's broadcast: the video users (the presenter's stream first, then the other streams
 * drawn) go to the whole room on each change (2061) and to a member who comes in (2062).
 */
public class CreatorVideoBroadcast implements IVideoBroadcast {
    private boolean released;

    @Override
    public void onSubChanged() {
        sendToRoom();
    }

    @Override
    public void onMainChanged() {
        sendToRoom();
    }

    @Override
    public void onMemberJoined(String uid) {
        if (!released) {
            RoomCmdSender.sendCmd2062(videoUsers(), uid);
        }
    }

    @Override
    public void release() {
        released = true;
    }

    private void sendToRoom() {
        if (!released) {
            RoomCmdSender.sendCmd2061(videoUsers());
        }
    }

    private static List<CmdParamsBean.VideoUser> videoUsers() {
        VideoParams main = LiveSessionHelper.getInstance().getMainVideoParams();
        List<CmdParamsBean.VideoUser> users = new ArrayList<>();
        users.add(new CmdParamsBean.VideoUser(main.getIdentifier(), main.getSrcType(), true));
        for (VideoParams params : AvMainHelper.getInstance().getRemoteViews()) {
            if (!params.equals(main)) {
                users.add(new CmdParamsBean.VideoUser(params.getIdentifier(), params.getSrcType(), false));
            }
        }
        return users;
    }
}
