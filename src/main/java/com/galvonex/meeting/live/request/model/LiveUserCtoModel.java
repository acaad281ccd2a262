/*
 * Lists of invited and participating user ids for a live room, read through getters that return
 * the parsed lists themselves.
 */
package com.galvonex.meeting.live.request.model;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.util.List;

/**
 * 视频直播用户实体类
 */
public class LiveUserCtoModel implements IProguardKeeper {
    /**
     * 直播被邀请人列表
     */
    @SerializedName(value = "inviteeIds")
    private List<String> inviteeIds;
    /**
     * 直播参会人列表
     */
    @SerializedName(value = "userIds")
    private List<String> userIds;

    /**
     * Either list is null when its key is absent from the parsed data.
     */
    public List<String> getInviteeIds() {
        return inviteeIds;
    }

    public List<String> getUserIds() {
        return userIds;
    }
}
