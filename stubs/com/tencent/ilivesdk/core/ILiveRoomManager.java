/* Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here): no room can be entered, so nothing is sent. */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.msg.ILiveMessage;

public class ILiveRoomManager {
    /** The error code the SDK gives when a message is sent outside a room. */
    public static final int ERR_NOT_IN_ROOM = 8006;
    private static final String MODULE = "ILiveRoom";
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** The host of the room entered; there is none without the AV engine. */
    public String getHostId() {
        return null;
    }

    public boolean isEnterRoom() {
        return false;
    }

    public int sendC2CMessage(String dstUser, ILiveMessage message, ILiveCallBack callBack) {
        return notInRoom(callBack);
    }

    public int sendGroupMessage(ILiveMessage message, ILiveCallBack callBack) {
        return notInRoom(callBack);
    }

    private int notInRoom(ILiveCallBack callBack) {
        if (callBack != null) {
            callBack.onError(MODULE, ERR_NOT_IN_ROOM, "not in room");
        }
        return ERR_NOT_IN_ROOM;
    }
}
