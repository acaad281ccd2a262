package com.galvonex.meeting.live.request;

import com.galvonex.meeting.live.request.bean.LiveNormalBean;
import com.galvonex.networksdk.network.Response.ResponseCallback;

import java.util.Collections;
import java.util.List;

/**
 * Live-room changes whose reply needs only its status code.
 */
class LiveNoResponseModelRequest extends LiveRoomRequest<String> {

    /** The body of a title change: the room and its new title only. */
    private static class InfoBean {
        String yzjRoomId;
        String title;
    }

    private LiveNoResponseModelRequest(String path, ResponseCallback<String> callback, Object bean) {
        super(path, callback, bean, null);
    }

    static LiveNoResponseModelRequest updateMaster(ResponseCallback<String> callback, String yzjRoomId, String liveMasterUid, int liveMasterSrcType) {
        return new LiveNoResponseModelRequest("live/update", callback, new LiveNormalBean().setUpdateMasterData(yzjRoomId, liveMasterUid, liveMasterSrcType));
    }

    static LiveNoResponseModelRequest updateMasterAndTitle(ResponseCallback<String> callback, String yzjRoomId, String liveMasterUid, int liveMasterSrcType, String title) {
        return new LiveNoResponseModelRequest("live/update", callback, new LiveNormalBean().setUpdateData(yzjRoomId, liveMasterUid, liveMasterSrcType, title));
    }

    static LiveNoResponseModelRequest updateInfo(ResponseCallback<String> callback, String yzjRoomId, String title) {
        InfoBean bean = new InfoBean();
        bean.yzjRoomId = yzjRoomId;
        bean.title = title;
        return new LiveNoResponseModelRequest("live/update", callback, bean);
    }

    static LiveNoResponseModelRequest invite(ResponseCallback<String> callback, String yzjRoomId, List<String> inviteeIds) {
        return new LiveNoResponseModelRequest("live/invite", callback, new LiveNormalBean().setInvitedIds(yzjRoomId, inviteeIds));
    }

    static LiveNoResponseModelRequest removeUser(ResponseCallback<String> callback, String yzjRoomId, String userId) {
        return new LiveNoResponseModelRequest("live/forbidUser", callback, new LiveNormalBean().setUserIds(yzjRoomId, Collections.singletonList(userId)));
    }

    static LiveNoResponseModelRequest end(ResponseCallback<String> callback, String yzjRoomId) {
        return new LiveNoResponseModelRequest("live/end", callback, room(yzjRoomId));
    }

    static LiveNoResponseModelRequest quit(ResponseCallback<String> callback, String yzjRoomId) {
        return new LiveNoResponseModelRequest("live/quit", callback, room(yzjRoomId));
    }

    static LiveNoResponseModelRequest delete(ResponseCallback<String> callback, String yzjRoomId) {
        return new LiveNoResponseModelRequest("live/delete", callback, room(yzjRoomId));
    }
}
