/*
 * Sends chat text to the room group. Each message becomes a MsgParamsBean holding the current
 * account and the user's name; Gson serializes it, and it goes out as a text message with a
 * default AvCallbackAdapter, so the result is not passed back to the caller.
 */
package com.galvonex.meeting.av.helper;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.galvonex.meeting.av.bean.MsgParamsBean;
import com.galvonex.meeting.av.callback.AvCallbackAdapter;
import com.galvonex.meeting.av.helper.main.AvMainHelper;

public class RoomMsgSender {


    private static void sendMsg(int type, String msg) {
        sendGroupMessage(new MsgParamsBean(type, AvMainHelper.getInstance().getUserAccount(), Me.get().name, msg));
    }

    public static void sendText(String txt){
        sendMsg(MsgParamsBean.TEXT_MSG_TYPE,txt);
    }

    /**
     * Tip text is sent with ZAN_TIP_MSG_TYPE, not USR_TIP_MSG_TYPE.
     */
    public static void sendTipText(String txt){
        sendMsg(MsgParamsBean.ZAN_TIP_MSG_TYPE,txt);
    }

    private static void sendGroupMessage(MsgParamsBean bean) {
        ILiveRoomManager.getInstance().sendGroupMessage(
                new ILiveTextMessage(JsonHelper.getGson().toJson(bean)),
                new AvCallbackAdapter());
    }


}
