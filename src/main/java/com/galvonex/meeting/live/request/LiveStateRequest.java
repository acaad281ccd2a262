package com.galvonex.meeting.live.request;

import com.galvonex.meeting.live.request.model.LiveStateCtoModel;
import com.galvonex.networksdk.network.Response.ResponseCallback;

/**
 * Asks the server about one live room (live/state).
 */
class LiveStateRequest extends LiveRoomRequest<LiveStateCtoModel> {

    private LiveStateRequest(ResponseCallback<LiveStateCtoModel> callback, String yzjRoomId) {
        super("live/state", callback, room(yzjRoomId), LiveStateCtoModel.class);
    }

    static LiveStateRequest create(ResponseCallback<LiveStateCtoModel> callback, String yzjRoomId) {
        return new LiveStateRequest(callback, yzjRoomId);
    }
}
