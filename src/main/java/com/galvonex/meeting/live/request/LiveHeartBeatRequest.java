package com.galvonex.meeting.live.request;

import com.galvonex.meeting.live.request.model.LiveHeartBeatCtoModel;
import com.galvonex.networksdk.network.Response.ResponseCallback;

/**
 * Asks the server about one live room (live/heartbeat).
 */
class LiveHeartBeatRequest extends LiveRoomRequest<LiveHeartBeatCtoModel> {

    private LiveHeartBeatRequest(ResponseCallback<LiveHeartBeatCtoModel> callback, String yzjRoomId) {
        super("live/heartbeat", callback, room(yzjRoomId), LiveHeartBeatCtoModel.class);
    }

    static LiveHeartBeatRequest create(ResponseCallback<LiveHeartBeatCtoModel> callback, String yzjRoomId) {
        return new LiveHeartBeatRequest(callback, yzjRoomId);
    }
}
