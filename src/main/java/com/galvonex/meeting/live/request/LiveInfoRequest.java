package com.galvonex.meeting.live.request;

import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.networksdk.network.Response.ResponseCallback;

/**
 * Asks the server about one live room (live/get).
 */
class LiveInfoRequest extends LiveRoomRequest<CommonRoomInfoCtoModel> {

    private LiveInfoRequest(ResponseCallback<CommonRoomInfoCtoModel> callback, String yzjRoomId) {
        super("live/get", callback, room(yzjRoomId), CommonRoomInfoCtoModel.class);
    }

    static LiveInfoRequest create(ResponseCallback<CommonRoomInfoCtoModel> callback, String yzjRoomId) {
        return new LiveInfoRequest(callback, yzjRoomId);
    }
}
