/*
 * Holds the parameters of a room command, which Gson serializes into the actionParam string that
 * RoomCmdSender sends. Each builder in RoomCmdSender creates a fresh bean, sets at most one group
 * of fields and serializes it, so the room id is the only field every command carries.
 */
package com.galvonex.meeting.av.bean;

import com.google.gson.annotations.SerializedName;
import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

public class CmdParamsBean {
    /**
     * Captured from AvMainHelper when the bean is constructed and never changed afterwards, since
     * there is no setter; a bean built before the helper's room id changes keeps the old id.
     */
    @SerializedName("roomId")
    private Integer roomId = AvMainHelper.getInstance().getRoomId();
    @SerializedName("webId")
    private String webId;
    @SerializedName("inviteeIds")
    private List<String> inviteeIds;
    @SerializedName("liveMasterSrcType")
    private Integer liveMasterSrcType;
    @SerializedName("liveMasterUid")
    private String liveMasterUid;
    @SerializedName("videoUsers")
    private List<VideoUser> videoUsers;

    public Integer getRoomId() {
        return roomId;
    }

    public Integer getLiveMasterSrcType() {
        return liveMasterSrcType;
    }

    public void setLiveMasterSrcType(Integer liveMasterSrcType) {
        this.liveMasterSrcType = liveMasterSrcType;
    }

    public String getLiveMasterUid() {
        return liveMasterUid;
    }

    public void setLiveMasterUid(String liveMasterUid) {
        this.liveMasterUid = liveMasterUid;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getWebId() {
        return webId;
    }

    public void setInviteeIds(List<String> inviteeIds) {
        this.inviteeIds = inviteeIds;
    }

    public List<String> getInviteeIds() {
        return inviteeIds;
    }

    public void setVideoUsers(List<VideoUser> videoUsers) {
        this.videoUsers = videoUsers;
    }

    /**
     * One entry of the videoUsers list; it has no getters, so Gson reads its three fields directly
     * when the list is serialized.
     */
    public static class VideoUser implements Serializable,IProguardKeeper {
        @SerializedName("userId")
        private String userId;
        @SerializedName("type")
        private int type;
        @SerializedName("liveMaster")
        private boolean liveMaster;

        public VideoUser(String userId, int type, boolean liveMaster) {
            this.userId = userId;
            this.type = type;
            this.liveMaster = liveMaster;
        }
    }
}
