package com.galvonex.meeting.live.request;

import com.galvonex.meeting.live.request.model.LiveShareCtoModel;
import com.galvonex.networksdk.network.Response.ResponseCallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Where a live room can be shared to.
 */
class LiveShareRequest extends LiveRoomRequest<List<LiveShareCtoModel>> {

    private LiveShareRequest(ResponseCallback<List<LiveShareCtoModel>> callback, String yzjRoomId) {
        super("live/shares", callback, room(yzjRoomId), new TypeToken<List<LiveShareCtoModel>>() {
        }.getType());
    }

    static LiveShareRequest create(ResponseCallback<List<LiveShareCtoModel>> callback, String yzjRoomId) {
        return new LiveShareRequest(callback, yzjRoomId);
    }
}
