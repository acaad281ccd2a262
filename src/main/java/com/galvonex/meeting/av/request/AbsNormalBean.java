/*
 * Base request body for room calls, carrying the room id, invitation id, invitee ids and user ids.
 * The self-referencing type parameter lets each setter return the concrete subclass for chained
 * calls.
 */
package com.galvonex.meeting.av.request;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

public class AbsNormalBean<C extends AbsNormalBean<C>> implements IProguardKeeper, Serializable {

    /**
     * 云之家会议id
     */
    @SerializedName("yzjRoomId")
    private String yzjRoomId;


    /**
     * 邀请id
     */
    @SerializedName("invitationId")
    private String invitationId;

    /**
     * 被邀请列表
     */
    @SerializedName("inviteeIds")
    private List<String> inviteeIds;

    /**
     * 用户列表
     */
    @SerializedName("userIds")
    private List<String> userIds;

    /**
     * Also overwrites the room id; the same holds for setUserIds, so the last room id passed by
     * any setter wins.
     */
    public C setInvitedIds(String yzjRoomId, List<String> invitedIds) {
        this.yzjRoomId = yzjRoomId;
        this.inviteeIds = invitedIds;
        // This unchecked cast is sound only when a subclass declares itself as C.
        return (C) this;
    }

    public C setInvitationId(String invitationId) {
        this.invitationId = invitationId;
        return (C) this;
    }

    public C setUserIds(String yzjRoomId, List<String> userIds) {
        this.yzjRoomId = yzjRoomId;
        this.userIds = userIds;
        return (C) this;
    }

    public C setYzjRoomId(String yzjRoomId){
        this.yzjRoomId = yzjRoomId;
        return (C) this;
    }
}
