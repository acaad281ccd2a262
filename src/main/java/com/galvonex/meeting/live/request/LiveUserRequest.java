package com.galvonex.meeting.live.request;

import com.galvonex.meeting.live.request.model.LiveUserCtoModel;
import com.galvonex.networksdk.network.Response.ResponseCallback;

/**
 * The people of a live room: its presenter (master), or those invited.
 */
class LiveUserRequest extends LiveRoomRequest<LiveUserCtoModel> {

    private LiveUserRequest(String path, ResponseCallback<LiveUserCtoModel> callback, String yzjRoomId) {
        super(path, callback, room(yzjRoomId), LiveUserCtoModel.class);
    }

    static LiveUserRequest createMasterRequest(ResponseCallback<LiveUserCtoModel> callback, String yzjRoomId) {
        return new LiveUserRequest("live/master", callback, yzjRoomId);
    }

    static LiveUserRequest createInviteeRequest(ResponseCallback<LiveUserCtoModel> callback, String yzjRoomId) {
        return new LiveUserRequest("live/invitees", callback, yzjRoomId);
    }
}
