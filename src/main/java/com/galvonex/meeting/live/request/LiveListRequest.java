package com.galvonex.meeting.live.request;

import com.galvonex.meeting.av.model.CommonRoomInfoCtoModel;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

/**
 * The live rooms that concern the user; only run synchronously.
 */
class LiveListRequest extends LiveRoomRequest<List<CommonRoomInfoCtoModel>> {

    private LiveListRequest() {
        super("user/liveRooms/related", null, new com.galvonex.meeting.live.request.bean.LiveNormalBean(),
                new TypeToken<List<CommonRoomInfoCtoModel>>() {
                }.getType());
    }

    static LiveListRequest create() {
        return new LiveListRequest();
    }

    /** Blocks until the server replies; an empty list on failure. */
    List<CommonRoomInfoCtoModel> requestSync() {
        Response<List<CommonRoomInfoCtoModel>> response = NetworkManager.getInstance().executeSync(this);
        return response == null || response.getResult() == null ? Collections.<CommonRoomInfoCtoModel>emptyList() : response.getResult();
    }
}
