package com.galvonex.meeting.av.callback;

import com.galvonex.meeting.av.bean.MsgParamsBean;

/** A chat message (text, tip or like) sent to the room group (see RoomMsgSender). */
public interface TencentMsgListener {
    void onMessage(MsgParamsBean msg);
}
